/*
 * Turns DbModule.provideClientDao into a Provider for ClientDao. It resolves the Application
 * lazily on each get() and passes it with the module to the static helper.
 */
package com.valsabex.tst.di.module;

import android.app.Application;

import com.valsabex.tst.database.ClientDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class DbModule_ProvideClientDaoFactory implements Factory<ClientDao> {
  private final DbModule module;

  private final Provider<Application> applicationProvider;

  public DbModule_ProvideClientDaoFactory(DbModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ClientDao get() {
    return provideClientDao(module, applicationProvider.get());
  }

  public static DbModule_ProvideClientDaoFactory create(DbModule module,
      Provider<Application> applicationProvider) {
    return new DbModule_ProvideClientDaoFactory(module, applicationProvider);
  }

  /**
   * Used by get() and open to any caller that already holds a module and an Application; a null
   * from the module becomes a NullPointerException carrying the given message.
   */
  public static ClientDao provideClientDao(DbModule instance, Application application) {
    return Preconditions.checkNotNull(instance.provideClientDao(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
