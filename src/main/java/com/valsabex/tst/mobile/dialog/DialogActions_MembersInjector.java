/*
 * Fills the view-model factory of a DialogActions instance for Dagger. It holds a provider until
 * injectMembers runs, then passes the provider's value to the shared setter in
 * DialogMultiSelect_MembersInjector.
 */
package com.valsabex.tst.mobile.dialog;

import com.valsabex.tst.factory.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DialogActions_MembersInjector implements MembersInjector<DialogActions> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public DialogActions_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<DialogActions> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new DialogActions_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DialogActions instance) {
    // The provider is asked for a factory on each injection, not when this injector is built.
    DialogMultiSelect_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
