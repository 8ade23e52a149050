/*
 * Makes DialogHazardsNearMiss injectable through dagger.android by pairing a subcomponent for that
 * type with a map entry keyed by its class.
 */
package com.valsabex.tst.di.module;

import com.valsabex.tst.mobile.dialog.DialogHazardsNearMiss;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = DialogFragmentModule_ContributeHazardsNearMissDialog.DialogHazardsNearMissSubcomponent.class)
public abstract class DialogFragmentModule_ContributeHazardsNearMissDialog {
  private DialogFragmentModule_ContributeHazardsNearMissDialog() {}

  /**
   * Lookup uses the exact runtime class, so a subclass of DialogHazardsNearMiss would not match
   * this entry and would need its own.
   */
  @Binds
  @IntoMap
  @ClassKey(DialogHazardsNearMiss.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DialogHazardsNearMissSubcomponent.Factory builder);

  @Subcomponent
  public interface DialogHazardsNearMissSubcomponent extends AndroidInjector<DialogHazardsNearMiss> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DialogHazardsNearMiss> {}
  }
}
