/*
 * Dagger factory for AfterActionReviewViewModel, holding providers for the Application and the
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

public final class AfterActionReviewViewModel_Factory
    implements Factory<AfterActionReviewViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<Client<EnterpriseUser>> bralelioClientProvider;

  public AfterActionReviewViewModel_Factory(
      Provider<Application> applicationProvider,
      Provider<Client<EnterpriseUser>> bralelioClientProvider) {
    this.applicationProvider = applicationProvider;
    this.bralelioClientProvider = bralelioClientProvider;
  }

  @Override
  public AfterActionReviewViewModel get() {
    // Each call yields a separate instance; this factory keeps no reference to what it returns.
    return new AfterActionReviewViewModel(applicationProvider.get(), bralelioClientProvider.get());
  }

  public static AfterActionReviewViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<Client<EnterpriseUser>> bralelioClientProvider) {
    return new AfterActionReviewViewModel_Factory(applicationProvider, bralelioClientProvider);
  }

  public static AfterActionReviewViewModel newInstance(
      Application application, Client<EnterpriseUser> client) {
    return new AfterActionReviewViewModel(application, client);
  }
}
