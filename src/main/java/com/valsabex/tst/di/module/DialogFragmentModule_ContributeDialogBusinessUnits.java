/*
 * Makes DialogBusinessUnit injectable through dagger.android, using a subcomponent for that type
 * whose factory is bound into the class-keyed injector map.
 */
package com.valsabex.tst.di.module;

import com.valsabex.tst.mobile.dialog.DialogBusinessUnit;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = DialogFragmentModule_ContributeDialogBusinessUnits.DialogBusinessUnitSubcomponent.class)
public abstract class DialogFragmentModule_ContributeDialogBusinessUnits {
  private DialogFragmentModule_ContributeDialogBusinessUnits() {}

  @Binds
  @IntoMap
  @ClassKey(DialogBusinessUnit.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DialogBusinessUnitSubcomponent.Factory builder);

  /**
   * The module name says BusinessUnits while the injected class is singular, and the map key
   * follows the class.
   */
  @Subcomponent
  public interface DialogBusinessUnitSubcomponent extends AndroidInjector<DialogBusinessUnit> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DialogBusinessUnit> {}
  }
}
