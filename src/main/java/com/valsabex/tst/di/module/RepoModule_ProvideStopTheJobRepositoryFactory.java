/*
 * Supplies StopTheJobRepository. The constructor keeps the module and its two providers, and get()
 * resolves both. The static helper then calls RepoModule.provideStopTheJobRepository and throws
 * NullPointerException if that returns null.
 */
package com.valsabex.tst.di.module;

import android.app.Application;

import com.bralelio.android.Client;
import com.valsabex.tst.repository.forms.StopTheJobRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Holds no repository state, so every get() goes back to the module.
 */
public final class RepoModule_ProvideStopTheJobRepositoryFactory implements Factory<StopTheJobRepository> {
  private final RepoModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<Client> bralelioClientProvider;

  public RepoModule_ProvideStopTheJobRepositoryFactory(RepoModule module,
      Provider<Application> applicationProvider, Provider<Client> bralelioClientProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.bralelioClientProvider = bralelioClientProvider;
  }

  @Override
  public StopTheJobRepository get() {
    return provideStopTheJobRepository(module, applicationProvider.get(), bralelioClientProvider.get());
  }

  /**
   * Equivalent to the constructor, taking the same three arguments in the same order.
   */
  public static RepoModule_ProvideStopTheJobRepositoryFactory create(RepoModule module,
      Provider<Application> applicationProvider, Provider<Client> bralelioClientProvider) {
    return new RepoModule_ProvideStopTheJobRepositoryFactory(module, applicationProvider, bralelioClientProvider);
  }

  public static StopTheJobRepository provideStopTheJobRepository(RepoModule instance,
      Application application, Client client) {
    // The message states the rule being enforced: a @Provides method without @Nullable must not
    // return null.
    return Preconditions.checkNotNull(instance.provideStopTheJobRepository(application, client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
