/*
 * Gives FieldFormsFragment its member injector: a subcomponent for one fragment instance, found by
 * class in the factory map.
 */
package com.valsabex.tst.di.module;

import com.valsabex.tst.mobile.FieldFormsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = HomeFragmentModule_ContributeFieldFormsFragment.FieldFormsFragmentSubcomponent.class)
public abstract class HomeFragmentModule_ContributeFieldFormsFragment {
  private HomeFragmentModule_ContributeFieldFormsFragment() {}

  @Binds
  @IntoMap
  @ClassKey(FieldFormsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FieldFormsFragmentSubcomponent.Factory builder);

  /**
   * It has no modules of its own; dependencies come from the parent component, and
   * create(fragment) supplies the instance.
   */
  @Subcomponent
  public interface FieldFormsFragmentSubcomponent extends AndroidInjector<FieldFormsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FieldFormsFragment> {}
  }
}
