/*
 * Adapts DbModule.provideAfterActionReviewwDao to the Provider interface. get() fetches the
 * Application from its provider, then hands it with the module to the static helper. That helper
 * calls the module and throws NullPointerException if the module returns null. The factory keeps
 * no instance, so one-per-component reuse has to come from whatever wraps it.
 */
package com.valsabex.tst.di.module;

import android.app.Application;

import com.valsabex.tst.database.AfterActionReviewDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class DbModule_ProvideAfterActionReviewwDaoFactory implements Factory<AfterActionReviewDao> {
  private final DbModule module;

  /**
   * Resolved on each get() rather than in the constructor, so the Application need not be
   * available yet when create() runs.
   */
  private final Provider<Application> applicationProvider;

  public DbModule_ProvideAfterActionReviewwDaoFactory(DbModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AfterActionReviewDao get() {
    return provideAfterActionReviewwDao(module, applicationProvider.get());
  }

  public static DbModule_ProvideAfterActionReviewwDaoFactory create(DbModule module,
      Provider<Application> applicationProvider) {
    return new DbModule_ProvideAfterActionReviewwDaoFactory(module, applicationProvider);
  }

  public static AfterActionReviewDao provideAfterActionReviewwDao(DbModule instance,
      Application application) {
    return Preconditions.checkNotNull(instance.provideAfterActionReviewwDao(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
