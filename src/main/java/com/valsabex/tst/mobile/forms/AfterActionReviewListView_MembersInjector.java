/*
 * Fills the injectable fields of an AfterActionReviewListView. create wraps a ViewModelFactory
 * provider, and injectMembers takes a factory from it and hands it to FormListView's static
 * setter. This must run before onCreate, which reads viewModelFactory.
 */
package com.valsabex.tst.mobile.forms;

import com.valsabex.tst.factory.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AfterActionReviewListView_MembersInjector implements MembersInjector<AfterActionReviewListView> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public AfterActionReviewListView_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<AfterActionReviewListView> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new AfterActionReviewListView_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AfterActionReviewListView instance) {
    // get is called once per injected instance; whether each call returns the same factory depends
    // on how the provider is bound.
    FormListView_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
