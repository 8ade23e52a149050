/*
 * Provides ParentCompanyRepository through RepoModule.provideParaentCompanyRepo. get() fetches an
 * Application and a Client from its providers. The static helper forwards them to the module and
 * rejects a null result.
 */
package com.valsabex.tst.di.module;

import android.app.Application;

import com.bralelio.android.Client;
import com.valsabex.tst.repository.ParentCompanyRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepoModule_ProvideParaentCompanyRepoFactory implements Factory<ParentCompanyRepository> {
  private final RepoModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<Client> kivneyClientProvider;

  public RepoModule_ProvideParaentCompanyRepoFactory(RepoModule module,
      Provider<Application> applicationProvider, Provider<Client> kivneyClientProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.kivneyClientProvider = kivneyClientProvider;
  }

  @Override
  public ParentCompanyRepository get() {
    return provideParaentCompanyRepo(module, applicationProvider.get(), kivneyClientProvider.get());
  }

  public static RepoModule_ProvideParaentCompanyRepoFactory create(RepoModule module,
      Provider<Application> applicationProvider, Provider<Client> kivneyClientProvider) {
    return new RepoModule_ProvideParaentCompanyRepoFactory(module, applicationProvider, kivneyClientProvider);
  }

  /**
   * The Client argument is passed through untouched as the module method's second argument.
   */
  public static ParentCompanyRepository provideParaentCompanyRepo(RepoModule instance,
      Application application, Client kivneyClient) {
    return Preconditions.checkNotNull(instance.provideParaentCompanyRepo(application, kivneyClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
