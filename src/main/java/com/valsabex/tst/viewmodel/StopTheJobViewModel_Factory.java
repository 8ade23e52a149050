/*
 * Dagger factory for StopTheJobViewModel that is fed by an Application provider and a
 * Client<EnterpriseUser> provider. get builds a new view model from freshly resolved providers on
 * every call. create wraps the providers, and newInstance builds directly from values that are
 * already resolved.
 */
package com.valsabex.tst.viewmodel;

import android.app.Application;

import com.bralelio.android.Client;
import com.valsabex.tst.model.EnterpriseUser;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StopTheJobViewModel_Factory implements Factory<StopTheJobViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<Client<EnterpriseUser>> bralelioClientProvider;

  public StopTheJobViewModel_Factory(Provider<Application> applicationProvider,
      Provider<Client<EnterpriseUser>> bralelioClientProvider) {
    this.applicationProvider = applicationProvider;
    this.bralelioClientProvider = bralelioClientProvider;
  }

  @Override
  public StopTheJobViewModel get() {
    // Both providers are resolved on each call rather than once, so every view model gets the
    // instances current at that moment.
    return new StopTheJobViewModel(applicationProvider.get(), bralelioClientProvider.get());
  }

  public static StopTheJobViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<Client<EnterpriseUser>> bralelioClientProvider) {
    return new StopTheJobViewModel_Factory(applicationProvider, bralelioClientProvider);
  }

  public static StopTheJobViewModel newInstance(Application application,
      Client<EnterpriseUser> bralelioClient) {
    return new StopTheJobViewModel(application, bralelioClient);
  }
}
