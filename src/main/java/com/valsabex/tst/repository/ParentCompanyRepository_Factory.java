/*
 * Dagger factory that builds a ParentCompanyRepository from providers for the application Context
 * and the client. Each get() call reads both providers and constructs a new repository. Reusing a
 * single instance is left to whatever component wraps this factory, because nothing here caches.
 */
package com.valsabex.tst.repository;

import android.content.Context;

import com.bralelio.android.Client;
import com.bralelio.android.model.User;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ParentCompanyRepository_Factory<UserType extends User> implements Factory<ParentCompanyRepository<UserType>> {
  private final Provider<Context> applicationProvider;

  private final Provider<Client<UserType>> bralelioClientProvider;

  public ParentCompanyRepository_Factory(Provider<Context> applicationProvider,
      Provider<Client<UserType>> bralelioClientProvider) {
    this.applicationProvider = applicationProvider;
    this.bralelioClientProvider = bralelioClientProvider;
  }

  @Override
  public ParentCompanyRepository<UserType> get() {
    // The providers are read at call time, not at construction time, so each call receives their
    // current values.
    return newInstance(applicationProvider.get(), bralelioClientProvider.get());
  }

  public static <UserType extends User> ParentCompanyRepository_Factory<UserType> create(
      Provider<Context> applicationProvider, Provider<Client<UserType>> bralelioClientProvider) {
    return new ParentCompanyRepository_Factory<UserType>(applicationProvider, bralelioClientProvider);
  }

  // Lets callers construct the repository directly from ready values without going through
  // providers.
  public static <UserType extends User> ParentCompanyRepository<UserType> newInstance(
      Context application, Client<UserType> bralelioClient) {
    return new ParentCompanyRepository<UserType>(application, bralelioClient);
  }
}
