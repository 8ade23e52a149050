/*
 * Supplies NearMissRepository. get() resolves the Application and Client providers, then the
 * static provideNearMissRepository calls the module and returns its result after a null check.
 * Nothing is cached here, so repeated get() calls on the bare factory yield separate repositories.
 */
package com.valsabex.tst.di.module;

import android.app.Application;

import com.bralelio.android.Client;
import com.valsabex.tst.repository.forms.NearMissRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepoModule_ProvideNearMissRepositoryFactory implements Factory<NearMissRepository> {
  private final RepoModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<Client> bralelioClientProvider;

  /**
   * Stores references only. Nothing is resolved until get().
   */
  public RepoModule_ProvideNearMissRepositoryFactory(RepoModule module,
      Provider<Application> applicationProvider, Provider<Client> bralelioClientProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.bralelioClientProvider = bralelioClientProvider;
  }

  @Override
  public NearMissRepository get() {
    return provideNearMissRepository(module, applicationProvider.get(), bralelioClientProvider.get());
  }

  public static RepoModule_ProvideNearMissRepositoryFactory create(RepoModule module,
      Provider<Application> applicationProvider, Provider<Client> bralelioClientProvider) {
    return new RepoModule_ProvideNearMissRepositoryFactory(module, applicationProvider, bralelioClientProvider);
  }

  public static NearMissRepository provideNearMissRepository(RepoModule instance,
      Application application, Client client) {
    // Throws NullPointerException with the given message if the module method returns null.
    return Preconditions.checkNotNull(instance.provideNearMissRepository(application, client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
