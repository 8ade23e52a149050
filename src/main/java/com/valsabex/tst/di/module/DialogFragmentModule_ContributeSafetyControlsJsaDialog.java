/*
 * Declares an injection subcomponent for DialogSafetyControlsJsa and registers its factory in the
 * class-keyed AndroidInjector factory map, where the dispatching injector looks it up.
 */
package com.valsabex.tst.di.module;

import com.valsabex.tst.mobile.dialog.DialogSafetyControlsJsa;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = DialogFragmentModule_ContributeSafetyControlsJsaDialog.DialogSafetyControlsJsaSubcomponent.class)
public abstract class DialogFragmentModule_ContributeSafetyControlsJsaDialog {
  private DialogFragmentModule_ContributeSafetyControlsJsaDialog() {}

  /**
   * The key class, the Factory's type argument and the subcomponent's injected type must all name
   * DialogSafetyControlsJsa.
   */
  @Binds
  @IntoMap
  @ClassKey(DialogSafetyControlsJsa.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DialogSafetyControlsJsaSubcomponent.Factory builder);

  @Subcomponent
  public interface DialogSafetyControlsJsaSubcomponent extends AndroidInjector<DialogSafetyControlsJsa> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DialogSafetyControlsJsa> {}
  }
}
