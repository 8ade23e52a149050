/*
 * Creates HomeViewModel objects for dependency injection: get() asks both providers for an
 * application and a client on every call, while newInstance builds a view model directly from
 * values the caller already holds.
 */
package com.valsabex.tst.viewmodel;

import android.app.Application;

import com.bralelio.android.Client;
import com.valsabex.tst.model.EnterpriseUser;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  /**
   * Nothing is fetched from the providers until get() runs, so each view model receives whatever
   * instances the providers return at that moment.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<Client<EnterpriseUser>> bralelioClientProvider;

  public HomeViewModel_Factory(
      Provider<Application> applicationProvider,
      Provider<Client<EnterpriseUser>> bralelioClientProvider) {
    this.applicationProvider = applicationProvider;
    this.bralelioClientProvider = bralelioClientProvider;
  }

  @Override
  public HomeViewModel get() {
    // The arguments are passed in constructor order, application first and client second.
    return new HomeViewModel(applicationProvider.get(), bralelioClientProvider.get());
  }

  public static HomeViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<Client<EnterpriseUser>> bralelioClientProvider) {
    return new HomeViewModel_Factory(applicationProvider, bralelioClientProvider);
  }

  /**
   * Skips the providers entirely and calls the same constructor that get() uses.
   */
  public static HomeViewModel newInstance(
      Application application, Client<EnterpriseUser> bralelioClient) {
    return new HomeViewModel(application, bralelioClient);
  }
}
