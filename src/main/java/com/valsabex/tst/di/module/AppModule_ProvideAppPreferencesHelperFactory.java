/*
 * Wraps AppModule.provideAppPreferencesHelper as a Provider; get() delegates to the static helper,
 * which calls the module and rejects a null result.
 */
package com.valsabex.tst.di.module;

import com.valsabex.tst.common.AppSharedPreference;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("WeakerAccess")
public final class AppModule_ProvideAppPreferencesHelperFactory implements Factory<AppSharedPreference> {
  private final AppModule module;

  public AppModule_ProvideAppPreferencesHelperFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AppSharedPreference get() {
    return provideAppPreferencesHelper(module);
  }

  public static AppModule_ProvideAppPreferencesHelperFactory create(AppModule module) {
    return new AppModule_ProvideAppPreferencesHelperFactory(module);
  }

  public static AppSharedPreference provideAppPreferencesHelper(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideAppPreferencesHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
