/*
 * Registers DialogRiskBehaviors for dagger.android member injection, with a subcomponent for that
 * type whose factory is keyed in the injector map by DialogRiskBehaviors.class.
 */
package com.valsabex.tst.di.module;

import com.valsabex.tst.mobile.dialog.DialogRiskBehaviors;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = DialogFragmentModule_ContributeDialogRiskBehaviors.DialogRiskBehaviorsSubcomponent.class)
public abstract class DialogFragmentModule_ContributeDialogRiskBehaviors {
  private DialogFragmentModule_ContributeDialogRiskBehaviors() {}

  @Binds
  @IntoMap
  @ClassKey(DialogRiskBehaviors.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DialogRiskBehaviorsSubcomponent.Factory builder);

  @Subcomponent
  public interface DialogRiskBehaviorsSubcomponent extends AndroidInjector<DialogRiskBehaviors> {
    /**
     * The factory receives the dialog instance being injected, and its subcomponent then fills
     * that instance's injected members.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DialogRiskBehaviors> {}
  }
}
