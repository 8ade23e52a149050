/*
 * Sets the view model factory on an existing DialogHazardsNearMiss through Dagger's
 * MembersInjector contract. The factory comes from the stored provider and is handed to
 * DialogMultiSelect_MembersInjector.injectViewModelFactory.
 */
package com.valsabex.tst.mobile.dialog;

import com.valsabex.tst.factory.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DialogHazardsNearMiss_MembersInjector implements MembersInjector<DialogHazardsNearMiss> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public DialogHazardsNearMiss_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Static entry point that builds an injector around the given provider.
   */
  public static MembersInjector<DialogHazardsNearMiss> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new DialogHazardsNearMiss_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DialogHazardsNearMiss instance) {
    // The provider is queried anew on each injection, so two dialogs may receive distinct
    // factories unless the binding is scoped.
    DialogMultiSelect_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
