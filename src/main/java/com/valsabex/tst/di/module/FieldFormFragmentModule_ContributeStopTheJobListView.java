/*
 * Lets StopTheJobListView be injected by class, pairing it with a subcomponent whose factory sits
 * in the injector map.
 */
package com.valsabex.tst.di.module;

import com.valsabex.tst.mobile.forms.StopTheJobListView;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FieldFormFragmentModule_ContributeStopTheJobListView.StopTheJobListViewSubcomponent.class)
public abstract class FieldFormFragmentModule_ContributeStopTheJobListView {
  private FieldFormFragmentModule_ContributeStopTheJobListView() {}

  /**
   * Binds the subcomponent Factory as the map value for StopTheJobListView.class; the method
   * itself is never called.
   */
  @Binds
  @IntoMap
  @ClassKey(StopTheJobListView.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(StopTheJobListViewSubcomponent.Factory builder);

  @Subcomponent
  public interface StopTheJobListViewSubcomponent extends AndroidInjector<StopTheJobListView> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<StopTheJobListView> {}
  }
}
