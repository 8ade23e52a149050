/*
 * Dagger factory for EmergencyContactsViewModel, holding providers for the Application and the
 * client. get resolves both providers on each call and constructs a new view model. create wraps
 * the providers in a factory, and newInstance builds a view model directly from ready values
 * without going through providers.
 */
package com.valsabex.tst.viewmodel;

import android.app.Application;

import com.bralelio.android.Client;
import com.valsabex.tst.model.EnterpriseUser;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EmergencyContactsViewModel_Factory implements Factory<EmergencyContactsViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<Client<EnterpriseUser>> bralelioClientProvider;

  public EmergencyContactsViewModel_Factory(
      Provider<Application> applicationProvider,
      Provider<Client<EnterpriseUser>> bralelioClientProvider) {
    this.applicationProvider = applicationProvider;
    this.bralelioClientProvider = bralelioClientProvider;
  }

  @Override
  public EmergencyContactsViewModel get() {
    // Each call yields a separate view model with its own location client and repository.
    return new EmergencyContactsViewModel(applicationProvider.get(), bralelioClientProvider.get());
  }

  public static EmergencyContactsViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<Client<EnterpriseUser>> bralelioClientProvider) {
    return new EmergencyContactsViewModel_Factory(applicationProvider, bralelioClientProvider);
  }

  public static EmergencyContactsViewModel newInstance(
      Application application, Client<EnterpriseUser> bralelioClient) {
    return new EmergencyContactsViewModel(application, bralelioClient);
  }
}
