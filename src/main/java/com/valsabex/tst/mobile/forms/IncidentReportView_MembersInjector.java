/*
 * Implements Dagger's MembersInjector for IncidentReportView by fetching a ViewModelFactory from
 * the provider on each injectMembers call. The factory is passed to
 * SafetyFormView_MembersInjector.injectViewModelFactory, which sets the field
 * IncidentReportView.onCreate later reads.
 */
package com.valsabex.tst.mobile.forms;

import com.valsabex.tst.factory.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IncidentReportView_MembersInjector implements MembersInjector<IncidentReportView> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public IncidentReportView_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<IncidentReportView> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new IncidentReportView_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(IncidentReportView instance) {
    SafetyFormView_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
