/*
 * Registers DialogActions with dagger.android by pairing a subcomponent that injects that type
 * with a map entry keyed by DialogActions.class.
 */
package com.valsabex.tst.di.module;

import com.valsabex.tst.mobile.dialog.DialogActions;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = DialogFragmentModule_ContributeDialogActions.DialogActionsSubcomponent.class)
public abstract class DialogFragmentModule_ContributeDialogActions {
  private DialogFragmentModule_ContributeDialogActions() {}

  @Binds
  @IntoMap
  @ClassKey(DialogActions.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DialogActionsSubcomponent.Factory builder);

  @Subcomponent
  public interface DialogActionsSubcomponent extends AndroidInjector<DialogActions> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DialogActions> {}
  }
}
