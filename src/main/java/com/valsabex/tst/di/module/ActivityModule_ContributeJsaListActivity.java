/*
 * Backs the SafetyFormListActivity entry with a child component that adds FieldFormFragmentModule,
 * plus a map entry that makes the child component's factory reachable by the activity class.
 */
package com.valsabex.tst.di.module;

import com.valsabex.tst.mobile.forms.SafetyFormListActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This module is declared, with its subcomponent, by {@link
 * ActivityModule }.
 */
@Module(subcomponents = ActivityModule_ContributeJsaListActivity.SafetyFormListActivitySubcomponent.class)
public abstract class ActivityModule_ContributeJsaListActivity {
  /**
   * The module holds only abstract binding declarations, so it is never instantiated.
   */
  private ActivityModule_ContributeJsaListActivity() {}

  /**
   * Keyed by SafetyFormListActivity.class; a second binding with the same key in this map would be
   * a duplicate-key error.
   */
  @Binds
  @IntoMap
  @ClassKey(SafetyFormListActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
    SafetyFormListActivitySubcomponent.Factory builder);

  @Subcomponent(modules = FieldFormFragmentModule.class)
  public interface SafetyFormListActivitySubcomponent extends AndroidInjector<SafetyFormListActivity> {
    /**
     * create(activity) builds a child graph for that one activity instance.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SafetyFormListActivity> {}
  }
}
