/*
 * Dagger members injector that sets the view model factory on an already constructed
 * DialogHazardsJsa. It asks its provider for a factory and passes it to the static helper on
 * DialogMultiSelect_MembersInjector, the same helper used for every dialog in this package.
 */
package com.valsabex.tst.mobile.dialog;

import com.valsabex.tst.factory.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DialogHazardsJsa_MembersInjector implements MembersInjector<DialogHazardsJsa> {
  /**
   * A provider is kept rather than a factory, so each injection asks for its own instance.
   */
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public DialogHazardsJsa_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<DialogHazardsJsa> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new DialogHazardsJsa_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DialogHazardsJsa instance) {
    // get() runs on every call, so the binding's scope decides whether dialogs share one factory.
    DialogMultiSelect_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
