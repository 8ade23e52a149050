/*
 * Dagger factory for DocumentationViewModel, holding providers for the Application and the client.
 * get resolves both providers on each call and constructs a new view model. create wraps the
 * providers in a factory, and newInstance builds a view model directly from ready values.
 */
package com.valsabex.tst.viewmodel;

import android.app.Application;

import com.bralelio.android.Client;
import com.valsabex.tst.model.EnterpriseUser;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DocumentationViewModel_Factory implements Factory<DocumentationViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<Client<EnterpriseUser>> bralelioClientProvider;

  public DocumentationViewModel_Factory(
      Provider<Application> applicationProvider,
      Provider<Client<EnterpriseUser>> bralelioClientProvider) {
    this.applicationProvider = applicationProvider;
    this.bralelioClientProvider = bralelioClientProvider;
  }

  @Override
  public DocumentationViewModel get() {
    // Each call yields a separate view model; the factory itself keeps no instance.
    return new DocumentationViewModel(applicationProvider.get(), bralelioClientProvider.get());
  }

  public static DocumentationViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<Client<EnterpriseUser>> bralelioClientProvider) {
    return new DocumentationViewModel_Factory(applicationProvider, bralelioClientProvider);
  }

  public static DocumentationViewModel newInstance(
      Application application, Client<EnterpriseUser> bralelioClient) {
    return new DocumentationViewModel(application, bralelioClient);
  }
}
