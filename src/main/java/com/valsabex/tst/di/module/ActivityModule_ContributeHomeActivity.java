/*
 * Declares a subcomponent that injects HomeActivity with the bindings of HomeFragmentModule, and
 * binds that subcomponent's factory into the class-keyed map that dagger.android's dispatching
 * injector looks up by the activity's class.
 */
package com.valsabex.tst.di.module;

import com.valsabex.tst.mobile.HomeActivity;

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
@Module(subcomponents = ActivityModule_ContributeHomeActivity.HomeActivitySubcomponent.class)
public abstract class ActivityModule_ContributeHomeActivity {
  private ActivityModule_ContributeHomeActivity() {}

  /**
   * The class key is how AndroidInjection.inject on a HomeActivity finds this factory.
   */
  @Binds
  @IntoMap
  @ClassKey(HomeActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
    HomeActivitySubcomponent.Factory builder);

  @Subcomponent(modules = HomeFragmentModule.class)
  public interface HomeActivitySubcomponent extends AndroidInjector<HomeActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<HomeActivity> {}
  }
}
