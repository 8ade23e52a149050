/*
 * Dagger members injector for DialogKeyTasks. It provides the view model factory to a dialog after
 * the dialog has been constructed. It does so by pulling a factory from its provider and
 * delegating the write to DialogMultiSelect_MembersInjector.injectViewModelFactory.
 */
package com.valsabex.tst.mobile.dialog;

import com.valsabex.tst.factory.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DialogKeyTasks_MembersInjector implements MembersInjector<DialogKeyTasks> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public DialogKeyTasks_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<DialogKeyTasks> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    // The same provider is reused by every injection this instance performs.
    return new DialogKeyTasks_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DialogKeyTasks instance) {
    // Fetches the factory at injection time, not when the injector is built.
    DialogMultiSelect_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
