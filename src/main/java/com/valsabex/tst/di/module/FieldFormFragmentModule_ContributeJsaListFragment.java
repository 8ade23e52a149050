/*
 * Connects JsaListView to a subcomponent factory, so that a dispatching injector given a
 * JsaListView can fill its dependencies.
 */
package com.valsabex.tst.di.module;

import com.valsabex.tst.mobile.forms.jsa.JsaListView;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FieldFormFragmentModule_ContributeJsaListFragment.JsaListViewSubcomponent.class)
public abstract class FieldFormFragmentModule_ContributeJsaListFragment {
  private FieldFormFragmentModule_ContributeJsaListFragment() {}

  /**
   * Binding the Factory type as the value keeps the map typed as AndroidInjector.Factory for every
   * class key.
   */
  @Binds
  @IntoMap
  @ClassKey(JsaListView.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(JsaListViewSubcomponent.Factory builder);

  @Subcomponent
  public interface JsaListViewSubcomponent extends AndroidInjector<JsaListView> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<JsaListView> {}
  }
}
