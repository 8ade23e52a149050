/*
 * Enables member injection for DialogConsequencesJsa by declaring a dedicated subcomponent and
 * placing its factory in the class-keyed AndroidInjector factory map.
 */
package com.valsabex.tst.di.module;

import com.valsabex.tst.mobile.dialog.DialogConsequencesJsa;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = DialogFragmentModule_ContributeConsequencesJsaDialog.DialogConsequencesJsaSubcomponent.class)
public abstract class DialogFragmentModule_ContributeConsequencesJsaDialog {
  private DialogFragmentModule_ContributeConsequencesJsaDialog() {}

  @Binds
  @IntoMap
  @ClassKey(DialogConsequencesJsa.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DialogConsequencesJsaSubcomponent.Factory builder);

  @Subcomponent
  public interface DialogConsequencesJsaSubcomponent extends AndroidInjector<DialogConsequencesJsa> {
    /**
     * The dispatching injector calls create with the dialog instance and then injects it, so each
     * injection request gets a fresh subcomponent.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DialogConsequencesJsa> {}
  }
}
