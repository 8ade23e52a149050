/*
 * Gives SafetyObservationView a member injector: a subcomponent built around one view, reachable
 * by class through the factory map.
 */
package com.valsabex.tst.di.module;

import com.valsabex.tst.mobile.forms.SafetyObservationView;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FieldFormFragmentModule_ContributeSafetyObservationView.SafetyObservationViewSubcomponent.class)
public abstract class FieldFormFragmentModule_ContributeSafetyObservationView {
  private FieldFormFragmentModule_ContributeSafetyObservationView() {}

  @Binds
  @IntoMap
  @ClassKey(SafetyObservationView.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SafetyObservationViewSubcomponent.Factory builder);

  /**
   * Without modules of its own, this subcomponent resolves the view's dependencies from the parent
   * component plus the view instance.
   */
  @Subcomponent
  public interface SafetyObservationViewSubcomponent extends AndroidInjector<SafetyObservationView> {
    /**
     * create(view) is how each instance of this subcomponent is built.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SafetyObservationView> {}
  }
}
