/*
 * Sets the viewModelFactory field on an existing DialogLocation under Dagger's MembersInjector
 * contract. create wraps a provider, and injectMembers takes one factory from it and passes it to
 * the static setter, which can also be called directly.
 */
package com.valsabex.tst.mobile.dialog;

import com.valsabex.tst.factory.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DialogLocation_MembersInjector implements MembersInjector<DialogLocation> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public DialogLocation_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<DialogLocation> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new DialogLocation_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DialogLocation instance) {
    // The provider is asked again on every injection, so its scoping decides whether dialogs share
    // a factory.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(DialogLocation instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
