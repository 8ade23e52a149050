/*
 * Supplies JsaListView's dependency. Each injectMembers call takes a value from the provider and
 * passes it to FormListView_MembersInjector's static setter, which assigns the view model factory
 * field.
 */
package com.valsabex.tst.mobile.forms.jsa;

import com.valsabex.tst.factory.ViewModelFactory;
import com.valsabex.tst.mobile.forms.FormListView_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class JsaListView_MembersInjector implements MembersInjector<JsaListView> {

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public JsaListView_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<JsaListView> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new JsaListView_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(JsaListView instance) {
    FormListView_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
