/*
 * Gives DialogLocation its own injection subcomponent and registers that subcomponent's factory in
 * the AndroidInjector factory map under DialogLocation.class.
 */
package com.valsabex.tst.di.module;

import com.valsabex.tst.mobile.dialog.DialogLocation;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = DialogFragmentModule_ContributeDialogLocation.DialogLocationSubcomponent.class)
public abstract class DialogFragmentModule_ContributeDialogLocation {
  private DialogFragmentModule_ContributeDialogLocation() {}

  /**
   * Lookup uses the runtime class of the object being injected, so only DialogLocation itself
   * matches this entry.
   */
  @Binds
  @IntoMap
  @ClassKey(DialogLocation.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DialogLocationSubcomponent.Factory builder);

  @Subcomponent
  public interface DialogLocationSubcomponent extends AndroidInjector<DialogLocation> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DialogLocation> {}
  }
}
