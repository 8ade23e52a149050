/*
 * Lets DialogSignature, from the signature package, be injected through dagger.android, with a
 * subcomponent for that type bound into the class-keyed factory map.
 */
package com.valsabex.tst.di.module;

import com.valsabex.tst.signature.DialogSignature;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Listing the subcomponent here is what attaches it to whichever component installs this module.
 */
@Module(subcomponents = DialogFragmentModule_ContributeDialogSignature.DialogSignatureSubcomponent.class)
public abstract class DialogFragmentModule_ContributeDialogSignature {
  private DialogFragmentModule_ContributeDialogSignature() {}

  @Binds
  @IntoMap
  @ClassKey(DialogSignature.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DialogSignatureSubcomponent.Factory builder);

  @Subcomponent
  public interface DialogSignatureSubcomponent extends AndroidInjector<DialogSignature> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DialogSignature> {}
  }
}
