/*
 * Lets JobStepTableFragment be member-injected by mapping its class to the factory of a
 * subcomponent dedicated to that fragment.
 */
package com.valsabex.tst.di.module;

import com.valsabex.tst.mobile.forms.jsa.JobStepTableFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FieldFormFragmentModule_ContributeJobStepTableFragment.JobStepTableFragmentSubcomponent.class)
public abstract class FieldFormFragmentModule_ContributeJobStepTableFragment {
  /**
   * The private constructor keeps this module from being instantiated; it holds only abstract
   * bindings.
   */
  private FieldFormFragmentModule_ContributeJobStepTableFragment() {}

  /**
   * Dagger rejects duplicate keys in a map multibinding, so JobStepTableFragment.class must be
   * bound here only.
   */
  @Binds
  @IntoMap
  @ClassKey(JobStepTableFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(JobStepTableFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface JobStepTableFragmentSubcomponent extends AndroidInjector<JobStepTableFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<JobStepTableFragment> {}
  }
}
