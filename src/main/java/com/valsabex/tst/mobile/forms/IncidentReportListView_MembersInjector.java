/*
 * Implements Dagger's MembersInjector for IncidentReportListView by pulling a ViewModelFactory
 * from the provider and handing it to FormListView_MembersInjector.injectViewModelFactory. A new
 * get() is made on the provider for every injectMembers call, not once at construction, so how
 * often factories are shared depends on the provider's own scope.
 */
package com.valsabex.tst.mobile.forms;

import com.valsabex.tst.factory.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IncidentReportListView_MembersInjector implements MembersInjector<IncidentReportListView> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public IncidentReportListView_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<IncidentReportListView> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new IncidentReportListView_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(IncidentReportListView instance) {
    // The factory is fetched here, at each injection, rather than in the constructor.
    FormListView_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
