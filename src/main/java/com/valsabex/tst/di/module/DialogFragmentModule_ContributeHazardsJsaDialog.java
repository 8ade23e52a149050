/*
 * Declares an injection subcomponent for DialogHazardsJsa and binds its factory into the
 * AndroidInjector factory map under DialogHazardsJsa.class.
 */
package com.valsabex.tst.di.module;

import com.valsabex.tst.mobile.dialog.DialogHazardsJsa;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = DialogFragmentModule_ContributeHazardsJsaDialog.DialogHazardsJsaSubcomponent.class)
public abstract class DialogFragmentModule_ContributeHazardsJsaDialog {
  private DialogFragmentModule_ContributeHazardsJsaDialog() {}

  /**
   * If this key named a different class, DialogHazardsJsa instances would find no factory and
   * injection would fail at runtime.
   */
  @Binds
  @IntoMap
  @ClassKey(DialogHazardsJsa.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DialogHazardsJsaSubcomponent.Factory builder);

  @Subcomponent
  public interface DialogHazardsJsaSubcomponent extends AndroidInjector<DialogHazardsJsa> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DialogHazardsJsa> {}
  }
}
