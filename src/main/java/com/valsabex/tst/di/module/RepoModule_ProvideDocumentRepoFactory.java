/*
 * Builds DocumentationRepository by fetching an Application and a Client from its providers on
 * each get(). It hands them to RepoModule.provideDocumentRepo through the static helper, which
 * rejects a null result. The factory holds no repository itself, so keeping one instance per
 * component depends on the @Singleton scope around it.
 */
package com.valsabex.tst.di.module;

import android.app.Application;

import com.bralelio.android.Client;
import com.valsabex.tst.repository.DocumentationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepoModule_ProvideDocumentRepoFactory implements Factory<DocumentationRepository> {
  private final RepoModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<Client> kivneyClientProvider;

  public RepoModule_ProvideDocumentRepoFactory(RepoModule module,
      Provider<Application> applicationProvider, Provider<Client> kivneyClientProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.kivneyClientProvider = kivneyClientProvider;
  }

  /**
   * Each call invokes the module method again and returns whatever it builds.
   */
  @Override
  public DocumentationRepository get() {
    return provideDocumentRepo(module, applicationProvider.get(), kivneyClientProvider.get());
  }

  public static RepoModule_ProvideDocumentRepoFactory create(RepoModule module,
      Provider<Application> applicationProvider, Provider<Client> kivneyClientProvider) {
    return new RepoModule_ProvideDocumentRepoFactory(module, applicationProvider, kivneyClientProvider);
  }

  public static DocumentationRepository provideDocumentRepo(RepoModule instance,
      Application application, Client kivneyClient) {
    // A null from the module throws NullPointerException here, so it never reaches an injection
    // site.
    return Preconditions.checkNotNull(instance.provideDocumentRepo(application, kivneyClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
