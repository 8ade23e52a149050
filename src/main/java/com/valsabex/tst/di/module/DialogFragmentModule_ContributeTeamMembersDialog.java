/*
 * Gives DialogTeamMembers a dedicated injection subcomponent and binds its factory into the
 * AndroidInjector factory map under DialogTeamMembers.class.
 */
package com.valsabex.tst.di.module;

import com.valsabex.tst.mobile.dialog.DialogTeamMembers;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = DialogFragmentModule_ContributeTeamMembersDialog.DialogTeamMembersSubcomponent.class)
public abstract class DialogFragmentModule_ContributeTeamMembersDialog {
  /**
   * The private constructor keeps the class from being instantiated, since it holds only abstract
   * binding declarations.
   */
  private DialogFragmentModule_ContributeTeamMembersDialog() {}

  @Binds
  @IntoMap
  @ClassKey(DialogTeamMembers.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DialogTeamMembersSubcomponent.Factory builder);

  @Subcomponent
  public interface DialogTeamMembersSubcomponent extends AndroidInjector<DialogTeamMembers> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DialogTeamMembers> {}
  }
}
