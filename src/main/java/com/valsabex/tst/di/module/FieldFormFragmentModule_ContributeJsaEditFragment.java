/*
 * Registers JsaEditView with the class-keyed injector map through a subcomponent whose factory
 * receives the view to inject.
 */
package com.valsabex.tst.di.module;

import com.valsabex.tst.mobile.forms.jsa.JsaEditView;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FieldFormFragmentModule_ContributeJsaEditFragment.JsaEditViewSubcomponent.class)
public abstract class FieldFormFragmentModule_ContributeJsaEditFragment {
  private FieldFormFragmentModule_ContributeJsaEditFragment() {}

  @Binds
  @IntoMap
  @ClassKey(JsaEditView.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(JsaEditViewSubcomponent.Factory builder);

  @Subcomponent
  public interface JsaEditViewSubcomponent extends AndroidInjector<JsaEditView> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<JsaEditView> {}
  }
}
