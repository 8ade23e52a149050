/*
 * Injects a ViewModelFactory into an AfterActionReviewView through Dagger's MembersInjector
 * contract: the provider is stored at construction, and injectMembers takes a factory from it and
 * passes it to the SafetyFormView injection routine.
 */
package com.valsabex.tst.mobile.forms;

import com.valsabex.tst.factory.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AfterActionReviewView_MembersInjector implements MembersInjector<AfterActionReviewView> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public AfterActionReviewView_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<AfterActionReviewView> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new AfterActionReviewView_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AfterActionReviewView instance) {
    // The provider is asked on every call, so whether views share one factory depends on how it is
    // bound.
    SafetyFormView_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
