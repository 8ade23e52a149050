/*
 * Registers DialogHazardsStopTheJob for member injection by declaring its own subcomponent and
 * binding that subcomponent's factory into the class-keyed injector map.
 */
package com.valsabex.tst.di.module;

import com.valsabex.tst.mobile.dialog.DialogHazardsStopTheJob;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = DialogFragmentModule_ContributeHazardsStopTheJobDialog.DialogHazardsStopTheJobSubcomponent.class)
public abstract class DialogFragmentModule_ContributeHazardsStopTheJobDialog {
  private DialogFragmentModule_ContributeHazardsStopTheJobDialog() {}

  @Binds
  @IntoMap
  @ClassKey(DialogHazardsStopTheJob.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DialogHazardsStopTheJobSubcomponent.Factory builder);

  @Subcomponent
  public interface DialogHazardsStopTheJobSubcomponent extends AndroidInjector<DialogHazardsStopTheJob> {
    /**
     * Each call to create with a DialogHazardsStopTheJob instance yields a new subcomponent scoped
     * to that one injection.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DialogHazardsStopTheJob> {}
  }
}
