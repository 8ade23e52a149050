/*
 * Lets dagger.android inject DialogConsequencesIncident objects by declaring a subcomponent for
 * that type alone and binding its factory into the AndroidInjector factory map under the
 * DialogConsequencesIncident class key.
 */
package com.valsabex.tst.di.module;

import com.valsabex.tst.mobile.dialog.DialogConsequencesIncident;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = DialogFragmentModule_ContributeConsequencesIncidentDialog.DialogConsequencesIncidentSubcomponent.class)
public abstract class DialogFragmentModule_ContributeConsequencesIncidentDialog {
  /**
   * Private because the module only carries binding declarations and is never instantiated.
   */
  private DialogFragmentModule_ContributeConsequencesIncidentDialog() {}

  @Binds
  @IntoMap
  @ClassKey(DialogConsequencesIncident.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DialogConsequencesIncidentSubcomponent.Factory builder);

  @Subcomponent
  public interface DialogConsequencesIncidentSubcomponent extends AndroidInjector<DialogConsequencesIncident> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DialogConsequencesIncident> {}
  }
}
