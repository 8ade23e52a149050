/*
 * Registers an injector factory for AfterActionReviewListView, so that injecting one by its class
 * finds a subcomponent to fill its fields.
 */
package com.valsabex.tst.di.module;

import com.valsabex.tst.mobile.forms.AfterActionReviewListView;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FieldFormFragmentModule_ContributeAfterActionReviewListView.AfterActionReviewListViewSubcomponent.class)
public abstract class FieldFormFragmentModule_ContributeAfterActionReviewListView {
  /**
   * Never instantiated, because the module holds only abstract bindings.
   */
  private FieldFormFragmentModule_ContributeAfterActionReviewListView() {}

  @Binds
  @IntoMap
  @ClassKey(AfterActionReviewListView.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AfterActionReviewListViewSubcomponent.Factory builder);

  @Subcomponent
  public interface AfterActionReviewListViewSubcomponent extends AndroidInjector<AfterActionReviewListView> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AfterActionReviewListView> {}
  }
}
