/*
 * Registers NearMissListView in the class-keyed injector map, backed by a subcomponent created for
 * each list view being injected.
 */
package com.valsabex.tst.di.module;

import com.valsabex.tst.mobile.forms.NearMissListView;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Declaring the subcomponent on the module is what lets the parent component create it and provide
 * its Factory.
 */
@dagger.Module(subcomponents = FieldFormFragmentModule_ContributeNearMissListFragment.NearMissListViewSubcomponent.class)
public abstract class FieldFormFragmentModule_ContributeNearMissListFragment {
  private FieldFormFragmentModule_ContributeNearMissListFragment() {}

  @Binds
  @IntoMap
  @ClassKey(NearMissListView.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(NearMissListViewSubcomponent.Factory builder);

  @Subcomponent
  public interface NearMissListViewSubcomponent extends AndroidInjector<NearMissListView> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<NearMissListView> {}
  }
}
