/*
 * Supplies JsaEditView's dependency. Each injectMembers call takes a value from the provider and
 * passes it to SafetyFormView_MembersInjector's static setter, which assigns the view model
 * factory field.
 */
package com.valsabex.tst.mobile.forms.jsa;

import com.valsabex.tst.factory.ViewModelFactory;
import com.valsabex.tst.mobile.forms.SafetyFormView_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class JsaEditView_MembersInjector implements MembersInjector<JsaEditView> {

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public JsaEditView_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<JsaEditView> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new JsaEditView_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(JsaEditView instance) {
    SafetyFormView_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
