/*
 * Registers DialogSafetyControlsStopTheJob with dagger.android through its own subcomponent, whose
 * factory goes into the class-keyed factory map consulted when a dialog asks to be injected.
 */
package com.valsabex.tst.di.module;

import com.valsabex.tst.mobile.dialog.DialogSafetyControlsStopTheJob;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = DialogFragmentModule_ContributeSafetyControlsStopTheJobDialog.DialogSafetyControlsStopTheJobSubcomponent.class)
public abstract class DialogFragmentModule_ContributeSafetyControlsStopTheJobDialog {
  private DialogFragmentModule_ContributeSafetyControlsStopTheJobDialog() {}

  @Binds
  @IntoMap
  @ClassKey(DialogSafetyControlsStopTheJob.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DialogSafetyControlsStopTheJobSubcomponent.Factory builder);

  /**
   * Bindings that DialogSafetyControlsStopTheJob needs come from this subcomponent's parent, since
   * the subcomponent adds no modules of its own.
   */
  @Subcomponent
  public interface DialogSafetyControlsStopTheJobSubcomponent extends AndroidInjector<DialogSafetyControlsStopTheJob> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DialogSafetyControlsStopTheJob> {}
  }
}
