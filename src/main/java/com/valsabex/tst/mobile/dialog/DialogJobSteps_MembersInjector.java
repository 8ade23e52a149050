/*
 * Dagger members injector for DialogJobSteps that sets an existing dialog's view model factory. On
 * each call to injectMembers it takes a factory from the held provider. That factory goes to the
 * static injectViewModelFactory helper on DialogMultiSelect_MembersInjector.
 */
package com.valsabex.tst.mobile.dialog;

import com.valsabex.tst.factory.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DialogJobSteps_MembersInjector implements MembersInjector<DialogJobSteps> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public DialogJobSteps_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<DialogJobSteps> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    // Wraps the provider without resolving it.
    return new DialogJobSteps_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DialogJobSteps instance) {
    // One provider lookup per injected dialog.
    DialogMultiSelect_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
