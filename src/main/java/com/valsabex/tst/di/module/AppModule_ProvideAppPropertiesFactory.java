/*
 * Supplies AppProperties through Dagger's Factory interface by delegating each get call to
 * AppModule.provideAppProperties.
 */
package com.valsabex.tst.di.module;

import com.valsabex.tst.common.AppProperties;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("WeakerAccess")
public final class AppModule_ProvideAppPropertiesFactory implements Factory<AppProperties> {
  private final AppModule module;

  public AppModule_ProvideAppPropertiesFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AppProperties get() {
    return provideAppProperties(module);
  }

  public static AppModule_ProvideAppPropertiesFactory create(AppModule module) {
    return new AppModule_ProvideAppPropertiesFactory(module);
  }

  public static AppProperties provideAppProperties(AppModule instance) {
    // A null from the module throws NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(instance.provideAppProperties(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
