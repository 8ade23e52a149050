/*
 * Implements Dagger's MembersInjector for NearMissView. Each injectMembers call gets a
 * ViewModelFactory from the provider and passes it to
 * SafetyFormView_MembersInjector.injectViewModelFactory, setting the factory that
 * NearMissView.onCreate uses.
 */
package com.valsabex.tst.mobile.forms;

import com.valsabex.tst.factory.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NearMissView_MembersInjector implements MembersInjector<NearMissView> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public NearMissView_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<NearMissView> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new NearMissView_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(NearMissView instance) {
    SafetyFormView_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
