/*
 * Implements Dagger's MembersInjector for NearMissListView. Each injectMembers call gets a
 * ViewModelFactory from the provider and passes it to
 * FormListView_MembersInjector.injectViewModelFactory, which fills the field
 * NearMissListView.onCreate uses.
 */
package com.valsabex.tst.mobile.forms;

import com.valsabex.tst.factory.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NearMissListView_MembersInjector implements MembersInjector<NearMissListView> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public NearMissListView_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<NearMissListView> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new NearMissListView_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(NearMissListView instance) {
    FormListView_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
