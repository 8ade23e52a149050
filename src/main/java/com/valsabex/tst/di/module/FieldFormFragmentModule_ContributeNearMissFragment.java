/*
 * Makes NearMissView injectable by class through a subcomponent factory entered into the injector
 * map.
 */
package com.valsabex.tst.di.module;

import com.valsabex.tst.mobile.forms.NearMissView;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FieldFormFragmentModule_ContributeNearMissFragment.NearMissViewSubcomponent.class)
public abstract class FieldFormFragmentModule_ContributeNearMissFragment {
  /**
   * Not instantiable; the module holds only abstract bindings.
   */
  private FieldFormFragmentModule_ContributeNearMissFragment() {}

  /**
   * Lookup is by the exact runtime class, so only instances whose class is NearMissView itself use
   * this factory.
   */
  @Binds
  @IntoMap
  @ClassKey(NearMissView.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(NearMissViewSubcomponent.Factory builder);

  @Subcomponent
  public interface NearMissViewSubcomponent extends AndroidInjector<NearMissView> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<NearMissView> {}
  }
}
