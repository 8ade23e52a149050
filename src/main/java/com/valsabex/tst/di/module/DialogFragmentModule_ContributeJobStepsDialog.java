/*
 * Gives DialogJobSteps a dedicated injection subcomponent whose factory is placed in the
 * AndroidInjector factory map under DialogJobSteps.class.
 */
package com.valsabex.tst.di.module;

import com.valsabex.tst.mobile.dialog.DialogJobSteps;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = DialogFragmentModule_ContributeJobStepsDialog.DialogJobStepsSubcomponent.class)
public abstract class DialogFragmentModule_ContributeJobStepsDialog {
  private DialogFragmentModule_ContributeJobStepsDialog() {}

  @Binds
  @IntoMap
  @ClassKey(DialogJobSteps.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DialogJobStepsSubcomponent.Factory builder);

  @Subcomponent
  public interface DialogJobStepsSubcomponent extends AndroidInjector<DialogJobSteps> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DialogJobSteps> {}
  }
}
