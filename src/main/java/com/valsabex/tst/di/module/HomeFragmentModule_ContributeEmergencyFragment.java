/*
 * Registers EmergencyContactsFragment for member injection through a subcomponent factory keyed by
 * the fragment's class.
 */
package com.valsabex.tst.di.module;

import com.valsabex.tst.mobile.EmergencyContactsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Listing the subcomponent here is what lets the parent component construct it and bind its
 * Factory.
 */
@dagger.Module(subcomponents = HomeFragmentModule_ContributeEmergencyFragment.EmergencyContactsFragmentSubcomponent.class)
public abstract class HomeFragmentModule_ContributeEmergencyFragment {
  private HomeFragmentModule_ContributeEmergencyFragment() {}

  /**
   * Without this entry, injecting an EmergencyContactsFragment would throw
   * IllegalArgumentException.
   */
  @Binds
  @IntoMap
  @ClassKey(EmergencyContactsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(EmergencyContactsFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface EmergencyContactsFragmentSubcomponent extends AndroidInjector<EmergencyContactsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<EmergencyContactsFragment> {}
  }
}
