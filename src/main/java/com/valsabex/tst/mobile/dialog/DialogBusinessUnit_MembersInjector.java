/*
 * Lets Dagger fill the viewModelFactory field of a DialogBusinessUnit. The constructor or create
 * stores a provider, injectMembers pulls a factory from it, and the static injectViewModelFactory
 * does the assignment, so other code can set the field without a provider.
 */
package com.valsabex.tst.mobile.dialog;

import com.valsabex.tst.factory.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DialogBusinessUnit_MembersInjector implements MembersInjector<DialogBusinessUnit> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public DialogBusinessUnit_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<DialogBusinessUnit> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new DialogBusinessUnit_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DialogBusinessUnit instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(DialogBusinessUnit instance,
      ViewModelFactory viewModelFactory) {
    // This direct assignment only works while the field stays non-private and visible within this
    // package.
    instance.viewModelFactory = viewModelFactory;
  }
}
