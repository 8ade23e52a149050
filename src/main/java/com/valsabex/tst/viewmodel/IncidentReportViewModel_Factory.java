/*
 * Implements Dagger's Factory for IncidentReportViewModel by holding providers for the Application
 * and the client and building a view model from their values. The static create wraps a pair of
 * providers in a factory, and newInstance builds a view model straight from plain values without
 * providers.
 */
package com.valsabex.tst.viewmodel;

import android.app.Application;

import com.bralelio.android.Client;
import com.valsabex.tst.model.EnterpriseUser;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IncidentReportViewModel_Factory implements Factory<IncidentReportViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<Client<EnterpriseUser>> bralelioClientProvider;

  public IncidentReportViewModel_Factory(Provider<Application> applicationProvider,
      Provider<Client<EnterpriseUser>> bralelioClientProvider) {
    this.applicationProvider = applicationProvider;
    this.bralelioClientProvider = bralelioClientProvider;
  }

  @Override
  public IncidentReportViewModel get() {
    // Each call asks both providers again and returns a new view model, so instances are not
    // shared by this factory.
    return new IncidentReportViewModel(applicationProvider.get(), bralelioClientProvider.get());
  }

  public static IncidentReportViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<Client<EnterpriseUser>> bralelioClientProvider) {
    return new IncidentReportViewModel_Factory(applicationProvider, bralelioClientProvider);
  }

  public static IncidentReportViewModel newInstance(Application application,
      Client<EnterpriseUser> bralelioClient) {
    return new IncidentReportViewModel(application, bralelioClient);
  }
}
