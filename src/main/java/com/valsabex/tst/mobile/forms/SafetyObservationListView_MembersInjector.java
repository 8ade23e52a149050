/*
 * Dagger members injector for SafetyObservationListView. It fetches a ViewModelFactory from the
 * provider on each injectMembers call. It then passes the value to FormListView_MembersInjector's
 * static setter, the same method used to set the inherited field on a FormListView.
 */
package com.valsabex.tst.mobile.forms;

import com.valsabex.tst.factory.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SafetyObservationListView_MembersInjector
    implements MembersInjector<SafetyObservationListView> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public SafetyObservationListView_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SafetyObservationListView> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new SafetyObservationListView_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SafetyObservationListView instance) {
    FormListView_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
