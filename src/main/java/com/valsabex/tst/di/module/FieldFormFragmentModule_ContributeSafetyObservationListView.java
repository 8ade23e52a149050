/*
 * Maps SafetyObservationListView to the factory of its own subcomponent, so that injecting that
 * view by class finds the bindings it needs.
 */
package com.valsabex.tst.di.module;

import com.valsabex.tst.mobile.forms.SafetyObservationListView;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FieldFormFragmentModule_ContributeSafetyObservationListView.SafetyObservationListViewSubcomponent.class)
public abstract class FieldFormFragmentModule_ContributeSafetyObservationListView {
  /**
   * Private, because the module holds only abstract bindings.
   */
  private FieldFormFragmentModule_ContributeSafetyObservationListView() {}

  /**
   * If this entry is missing, injecting a SafetyObservationListView throws
   * IllegalArgumentException because no factory is bound for its class.
   */
  @Binds
  @IntoMap
  @ClassKey(SafetyObservationListView.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SafetyObservationListViewSubcomponent.Factory builder);

  @Subcomponent
  public interface SafetyObservationListViewSubcomponent extends AndroidInjector<SafetyObservationListView> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SafetyObservationListView> {}
  }
}
