/*
 * Enables dagger.android member injection for DialogKeyTasks through a subcomponent for that type
 * whose factory is keyed by DialogKeyTasks.class.
 */
package com.valsabex.tst.di.module;

import com.valsabex.tst.mobile.dialog.DialogKeyTasks;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = DialogFragmentModule_ContributeKeyTasksDialog.DialogKeyTasksSubcomponent.class)
public abstract class DialogFragmentModule_ContributeKeyTasksDialog {
  private DialogFragmentModule_ContributeKeyTasksDialog() {}

  @Binds
  @IntoMap
  @ClassKey(DialogKeyTasks.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DialogKeyTasksSubcomponent.Factory builder);

  /**
   * Extends AndroidInjector<DialogKeyTasks>, so its inject method fills the injected members of a
   * DialogKeyTasks instance.
   */
  @Subcomponent
  public interface DialogKeyTasksSubcomponent extends AndroidInjector<DialogKeyTasks> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DialogKeyTasks> {}
  }
}
