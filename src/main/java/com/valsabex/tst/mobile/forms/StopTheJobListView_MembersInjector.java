/*
 * Injects the view-model factory into a StopTheJobListView for Dagger. The injector holds a
 * Provider, and each injectMembers call fetches a ViewModelFactory from it and hands it, with the
 * instance, to FormListView_MembersInjector's static injectViewModelFactory.
 */
package com.valsabex.tst.mobile.forms;

import com.valsabex.tst.factory.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StopTheJobListView_MembersInjector implements MembersInjector<StopTheJobListView> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public StopTheJobListView_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Static factory with the same effect as calling the constructor.
   */
  public static MembersInjector<StopTheJobListView> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new StopTheJobListView_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(StopTheJobListView instance) {
    // A factory is fetched on every call, so sharing depends on the provider's scope.
    FormListView_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
