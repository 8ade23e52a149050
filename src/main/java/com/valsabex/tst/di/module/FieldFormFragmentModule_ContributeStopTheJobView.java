/*
 * Supplies the per-instance injector for StopTheJobView by entering its subcomponent factory into
 * the class-keyed map.
 */
package com.valsabex.tst.di.module;

import com.valsabex.tst.mobile.forms.StopTheJobView;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FieldFormFragmentModule_ContributeStopTheJobView.StopTheJobViewSubcomponent.class)
public abstract class FieldFormFragmentModule_ContributeStopTheJobView {
  private FieldFormFragmentModule_ContributeStopTheJobView() {}

  @Binds
  @IntoMap
  @ClassKey(StopTheJobView.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(StopTheJobViewSubcomponent.Factory builder);

  /**
   * It holds no modules, so its graph is the parent's bindings plus the one StopTheJobView passed
   * to create.
   */
  @Subcomponent
  public interface StopTheJobViewSubcomponent extends AndroidInjector<StopTheJobView> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<StopTheJobView> {}
  }
}
