/*
 * Sets the injected ViewModelFactory of FieldFormsFragment. injectMembers takes a value from the
 * provider on each call and passes it to the static setter, which writes the package-private field
 * directly.
 */
package com.valsabex.tst.mobile;

import com.valsabex.tst.factory.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FieldFormsFragment_MembersInjector implements MembersInjector<FieldFormsFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public FieldFormsFragment_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Equivalent to the constructor, for callers that build the injector from a provider.
   */
  public static MembersInjector<FieldFormsFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new FieldFormsFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(FieldFormsFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(FieldFormsFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
