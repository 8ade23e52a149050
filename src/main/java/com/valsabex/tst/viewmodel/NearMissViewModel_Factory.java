/*
 * Implements Dagger's Factory for NearMissViewModel: providers for the Application and client are
 * held and read whenever a view model is built. The static create wraps providers in a factory,
 * and newInstance builds a view model directly from plain values.
 */
package com.valsabex.tst.viewmodel;

import android.app.Application;

import com.bralelio.android.Client;
import com.valsabex.tst.model.EnterpriseUser;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NearMissViewModel_Factory implements Factory<NearMissViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<Client<EnterpriseUser>> bralelioClientProvider;

  public NearMissViewModel_Factory(Provider<Application> applicationProvider,
      Provider<Client<EnterpriseUser>> bralelioClientProvider) {
    this.applicationProvider = applicationProvider;
    this.bralelioClientProvider = bralelioClientProvider;
  }

  @Override
  public NearMissViewModel get() {
    // Reads both providers on every call and returns a new view model each time.
    return new NearMissViewModel(applicationProvider.get(), bralelioClientProvider.get());
  }

  public static NearMissViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<Client<EnterpriseUser>> bralelioClientProvider) {
    return new NearMissViewModel_Factory(applicationProvider, bralelioClientProvider);
  }

  public static NearMissViewModel newInstance(Application application,
      Client<EnterpriseUser> bralelioClientProvider) {
    return new NearMissViewModel(application, bralelioClientProvider);
  }
}
