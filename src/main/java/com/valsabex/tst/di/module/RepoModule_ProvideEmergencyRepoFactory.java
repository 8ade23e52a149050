/*
 * Produces EmergencyContactsRepository. The constructor stores the module and two providers, and
 * get() resolves both providers and calls the static provideEmergencyRepo. That method forwards to
 * the module instance and checks that the result is not null.
 */
package com.valsabex.tst.di.module;

import android.app.Application;

import com.bralelio.android.Client;
import com.valsabex.tst.repository.EmergencyContactsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepoModule_ProvideEmergencyRepoFactory implements Factory<EmergencyContactsRepository> {
  private final RepoModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<Client> kivneyClientProvider;

  /**
   * No argument is checked here. A null module or provider only fails once get() runs.
   */
  public RepoModule_ProvideEmergencyRepoFactory(RepoModule module,
      Provider<Application> applicationProvider, Provider<Client> kivneyClientProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.kivneyClientProvider = kivneyClientProvider;
  }

  @Override
  public EmergencyContactsRepository get() {
    return provideEmergencyRepo(module, applicationProvider.get(), kivneyClientProvider.get());
  }

  public static RepoModule_ProvideEmergencyRepoFactory create(RepoModule module,
      Provider<Application> applicationProvider, Provider<Client> kivneyClientProvider) {
    return new RepoModule_ProvideEmergencyRepoFactory(module, applicationProvider, kivneyClientProvider);
  }

  /**
   * Returns the module's value as is once checkNotNull confirms it is non-null. Any exception
   * thrown while the repository is built propagates unchanged.
   */
  public static EmergencyContactsRepository provideEmergencyRepo(RepoModule instance,
      Application application, Client kivneyClient) {
    return Preconditions.checkNotNull(instance.provideEmergencyRepo(application, kivneyClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
