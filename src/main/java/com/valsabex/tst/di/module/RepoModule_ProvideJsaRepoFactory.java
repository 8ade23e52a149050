/*
 * Creates JsaRepository instances for the graph. It pulls fresh Application and Client values from
 * its providers and passes them, with the module, to the static provideJsaRepo. That method
 * forwards to RepoModule and fails on null.
 */
package com.valsabex.tst.di.module;

import android.app.Application;

import com.bralelio.android.Client;
import com.valsabex.tst.repository.forms.JsaRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepoModule_ProvideJsaRepoFactory implements Factory<JsaRepository> {
  private final RepoModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<Client> bralelioClientProvider;

  public RepoModule_ProvideJsaRepoFactory(RepoModule module,
      Provider<Application> applicationProvider, Provider<Client> bralelioClientProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.bralelioClientProvider = bralelioClientProvider;
  }

  /**
   * Java evaluates arguments left to right, so the Application provider is resolved before the
   * Client provider on every call.
   */
  @Override
  public JsaRepository get() {
    return provideJsaRepo(module, applicationProvider.get(), bralelioClientProvider.get());
  }

  public static RepoModule_ProvideJsaRepoFactory create(RepoModule module,
      Provider<Application> applicationProvider, Provider<Client> bralelioClientProvider) {
    return new RepoModule_ProvideJsaRepoFactory(module, applicationProvider, bralelioClientProvider);
  }

  /**
   * Can be called without a factory instance when the Application and Client are already in hand.
   */
  public static JsaRepository provideJsaRepo(RepoModule instance, Application application,
      Client client) {
    return Preconditions.checkNotNull(instance.provideJsaRepo(application, client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
