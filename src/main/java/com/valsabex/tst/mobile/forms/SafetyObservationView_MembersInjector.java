/*
 * Injects the view-model factory into a SafetyObservationView for Dagger. The injector keeps a
 * Provider, and each injectMembers call takes a ViewModelFactory from it and passes it, with the
 * instance, to SafetyFormView_MembersInjector's static injectViewModelFactory.
 */
package com.valsabex.tst.mobile.forms;

import com.valsabex.tst.factory.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SafetyObservationView_MembersInjector implements MembersInjector<SafetyObservationView> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public SafetyObservationView_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SafetyObservationView> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new SafetyObservationView_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SafetyObservationView instance) {
    // get() runs once per injection, so the provider's scope decides whether views share one
    // factory.
    SafetyFormView_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
