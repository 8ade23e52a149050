/*
 * Supplies ObservationRepository, the type returned by
 * RepoModule.provideSafetyObservationRepository. get() takes an Application and a Client from its
 * providers. The static helper forwards them to that module method and throws if it returns null.
 */
package com.valsabex.tst.di.module;

import android.app.Application;

import com.bralelio.android.Client;
import com.valsabex.tst.repository.forms.ObservationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepoModule_ProvideSafetyObservationRepositoryFactory implements Factory<ObservationRepository> {
  private final RepoModule module;

  private final Provider<Application> applicationProvider;

  /**
   * Resolved on each get(), after the Application provider.
   */
  private final Provider<Client> bralelioClientProvider;

  public RepoModule_ProvideSafetyObservationRepositoryFactory(RepoModule module,
      Provider<Application> applicationProvider, Provider<Client> bralelioClientProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.bralelioClientProvider = bralelioClientProvider;
  }

  @Override
  public ObservationRepository get() {
    return provideSafetyObservationRepository(module, applicationProvider.get(), bralelioClientProvider.get());
  }

  public static RepoModule_ProvideSafetyObservationRepositoryFactory create(RepoModule module,
      Provider<Application> applicationProvider, Provider<Client> bralelioClientProvider) {
    return new RepoModule_ProvideSafetyObservationRepositoryFactory(module, applicationProvider, bralelioClientProvider);
  }

  /**
   * Static form of the same call, for use when no factory object exists. The same null check
   * applies.
   */
  public static ObservationRepository provideSafetyObservationRepository(RepoModule instance,
      Application application, Client client) {
    return Preconditions.checkNotNull(instance.provideSafetyObservationRepository(application, client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
