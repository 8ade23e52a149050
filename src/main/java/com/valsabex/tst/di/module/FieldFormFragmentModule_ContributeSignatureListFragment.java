/*
 * Registers TeamListFragment with the class-keyed injector map through a subcomponent dedicated to
 * one fragment instance.
 */
package com.valsabex.tst.di.module;

import com.valsabex.tst.mobile.forms.jsa.TeamListFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FieldFormFragmentModule_ContributeSignatureListFragment.TeamListFragmentSubcomponent.class)
public abstract class FieldFormFragmentModule_ContributeSignatureListFragment {
  private FieldFormFragmentModule_ContributeSignatureListFragment() {}

  /**
   * The key is TeamListFragment.class; the module's own name does not take part in lookup.
   */
  @Binds
  @IntoMap
  @ClassKey(TeamListFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(TeamListFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface TeamListFragmentSubcomponent extends AndroidInjector<TeamListFragment> {
    /**
     * Its inherited create(fragment) is what the dispatching injector calls before injecting
     * members.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<TeamListFragment> {}
  }
}
