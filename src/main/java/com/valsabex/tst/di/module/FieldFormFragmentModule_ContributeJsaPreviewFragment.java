/*
 * Provides the injector path for JsaPreviewView: a per-instance subcomponent whose factory is
 * stored in the class-keyed map.
 */
package com.valsabex.tst.di.module;

import com.valsabex.tst.mobile.forms.jsa.JsaPreviewView;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FieldFormFragmentModule_ContributeJsaPreviewFragment.JsaPreviewViewSubcomponent.class)
public abstract class FieldFormFragmentModule_ContributeJsaPreviewFragment {
  private FieldFormFragmentModule_ContributeJsaPreviewFragment() {}

  @Binds
  @IntoMap
  @ClassKey(JsaPreviewView.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(JsaPreviewViewSubcomponent.Factory builder);

  /**
   * A new subcomponent is created for each injection and holds only that one view instance as its
   * own binding.
   */
  @Subcomponent
  public interface JsaPreviewViewSubcomponent extends AndroidInjector<JsaPreviewView> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<JsaPreviewView> {}
  }
}
