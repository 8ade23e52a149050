/*
 * Implements Dagger's Factory for JsaViewModel: it keeps providers for the Application and the
 * client and builds a view model from their values on request. The static create wraps providers
 * in a factory, and newInstance builds a view model from plain values.
 */
package com.valsabex.tst.viewmodel;

import android.app.Application;

import com.bralelio.android.Client;
import com.valsabex.tst.model.EnterpriseUser;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JsaViewModel_Factory implements Factory<JsaViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<Client<EnterpriseUser>> bralelioClientProvider;

  public JsaViewModel_Factory(Provider<Application> applicationProvider,
      Provider<Client<EnterpriseUser>> bralelioClientProvider) {
    this.applicationProvider = applicationProvider;
    this.bralelioClientProvider = bralelioClientProvider;
  }

  @Override
  public JsaViewModel get() {
    // Queries both providers on every call and returns a fresh view model each time.
    return new JsaViewModel(applicationProvider.get(), bralelioClientProvider.get());
  }

  public static JsaViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<Client<EnterpriseUser>> bralelioClientProvider) {
    return new JsaViewModel_Factory(applicationProvider, bralelioClientProvider);
  }

  public static JsaViewModel newInstance(Application application,
      Client<EnterpriseUser> bralelioClient) {
    return new JsaViewModel(application, bralelioClient);
  }
}
