/*
 * Dagger members injector for DocumentView: injectMembers draws one ViewModelFactory from the
 * provider and assigns it to the view's field through the static helper.
 */
package com.valsabex.tst.mobile;

import com.valsabex.tst.factory.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DocumentView_MembersInjector implements MembersInjector<DocumentView> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public DocumentView_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<DocumentView> create(Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new DocumentView_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DocumentView instance) {
    // Each call fetches afresh; whether instances repeat depends on the provider's binding scope.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(DocumentView instance, ViewModelFactory viewModelFactory) {
    // Direct field write, so the field must stay non-private and package-visible.
    instance.viewModelFactory = viewModelFactory;
  }
}
