/*
 * Makes DialogSafetyControlsNearMiss injectable by pairing a subcomponent for that type with a
 * factory bound into the AndroidInjector map under DialogSafetyControlsNearMiss.class.
 */
package com.valsabex.tst.di.module;

import com.valsabex.tst.mobile.dialog.DialogSafetyControlsNearMiss;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = DialogFragmentModule_ContributeSafetyControlsNearMissDialog.DialogSafetyControlsNearMissSubcomponent.class)
public abstract class DialogFragmentModule_ContributeSafetyControlsNearMissDialog {
  private DialogFragmentModule_ContributeSafetyControlsNearMissDialog() {}

  /**
   * Lookup uses the runtime class of the dialog, so this entry matches
   * DialogSafetyControlsNearMiss itself and not its subclasses.
   */
  @Binds
  @IntoMap
  @ClassKey(DialogSafetyControlsNearMiss.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DialogSafetyControlsNearMissSubcomponent.Factory builder);

  @Subcomponent
  public interface DialogSafetyControlsNearMissSubcomponent extends AndroidInjector<DialogSafetyControlsNearMiss> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DialogSafetyControlsNearMiss> {}
  }
}
