/*
 * Dagger factory for SafetyObservationViewModel that is fed by an Application provider and a
 * Client<EnterpriseUser> provider. get resolves both providers on every call and builds a fresh
 * view model each time. create only wraps the providers, and newInstance takes values that are
 * already resolved and skips the providers.
 */
package com.valsabex.tst.viewmodel;

import android.app.Application;

import com.bralelio.android.Client;
import com.valsabex.tst.model.EnterpriseUser;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SafetyObservationViewModel_Factory
    implements Factory<SafetyObservationViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<Client<EnterpriseUser>> bralelioClientProvider;

  public SafetyObservationViewModel_Factory(
      Provider<Application> applicationProvider,
      Provider<Client<EnterpriseUser>> bralelioClientProvider) {
    this.applicationProvider = applicationProvider;
    this.bralelioClientProvider = bralelioClientProvider;
  }

  @Override
  public SafetyObservationViewModel get() {
    // The providers are read here rather than in the constructor, so each call receives whatever
    // instances the providers return at that moment.
    return new SafetyObservationViewModel(applicationProvider.get(), bralelioClientProvider.get());
  }

  public static SafetyObservationViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<Client<EnterpriseUser>> bralelioClientProvider) {
    return new SafetyObservationViewModel_Factory(applicationProvider, bralelioClientProvider);
  }

  public static SafetyObservationViewModel newInstance(
      Application application, Client<EnterpriseUser> bralelioClient) {
    return new SafetyObservationViewModel(application, bralelioClient);
  }
}
