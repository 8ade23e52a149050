/*
 * Supplies AfterActionReviewRepository on demand. get() pulls an Application and a Client from the
 * stored providers and passes them, with the module, to the static provide method. That method
 * delegates to RepoModule and throws if the result is null. create() is a static equivalent of the
 * constructor.
 */
package com.valsabex.tst.di.module;

import android.app.Application;

import com.bralelio.android.Client;
import com.valsabex.tst.repository.forms.AfterActionReviewRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepoModule_ProvideAfterActionReviewRepoFactory implements Factory<AfterActionReviewRepository> {
  private final RepoModule module;

  private final Provider<Application> applicationProvider;

  /**
   * Resolved again on every get(). Whether that yields a shared Client depends on that binding's
   * own scope.
   */
  private final Provider<Client> bralelioClientProvider;

  public RepoModule_ProvideAfterActionReviewRepoFactory(RepoModule module, Provider<Application> applicationProvider, Provider<Client> bralelioClientProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.bralelioClientProvider = bralelioClientProvider;
  }

  @Override
  public AfterActionReviewRepository get() {
    return provideAfterActionReviewRepo(module, applicationProvider.get(), bralelioClientProvider.get());
  }

  public static RepoModule_ProvideAfterActionReviewRepoFactory create(RepoModule module, Provider<Application> applicationProvider, Provider<Client> bralelioClientProvider) {
    return new RepoModule_ProvideAfterActionReviewRepoFactory(module, applicationProvider, bralelioClientProvider);
  }

  /**
   * Being static, this can be called by code that already holds the arguments, with no provider
   * lookup. Preconditions.checkNotNull turns a null from the module into a NullPointerException
   * carrying the message shown.
   */
  public static AfterActionReviewRepository provideAfterActionReviewRepo(RepoModule instance, Application application, Client client) {
    return Preconditions.checkNotNull(instance.provideAfterActionReviewRepo(application, client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
