/*
 * Makes AfterActionReviewView injectable through a subcomponent built around one view instance,
 * whose factory is added to the class-keyed injector map.
 */
package com.valsabex.tst.di.module;

import com.valsabex.tst.mobile.forms.AfterActionReviewView;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FieldFormFragmentModule_ContributeAfterActionReviewEditor.AfterActionReviewViewSubcomponent.class)
public abstract class FieldFormFragmentModule_ContributeAfterActionReviewEditor {
  private FieldFormFragmentModule_ContributeAfterActionReviewEditor() {}

  /**
   * Puts the factory under the exact class AfterActionReviewView.class, so an instance of a
   * subclass would not match this key.
   */
  @Binds
  @IntoMap
  @ClassKey(AfterActionReviewView.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AfterActionReviewViewSubcomponent.Factory builder);

  /**
   * It has no modules of its own, and one is created per injection.
   */
  @Subcomponent
  public interface AfterActionReviewViewSubcomponent extends AndroidInjector<AfterActionReviewView> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AfterActionReviewView> {}
  }
}
