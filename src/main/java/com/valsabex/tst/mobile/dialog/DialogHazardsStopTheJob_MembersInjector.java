/*
 * Dagger members injector for DialogHazardsStopTheJob. It supplies the view model factory to a
 * dialog that already exists by fetching one from the provider. It then passes that factory on
 * through the shared injectViewModelFactory helper in DialogMultiSelect_MembersInjector.
 */
package com.valsabex.tst.mobile.dialog;

import com.valsabex.tst.factory.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DialogHazardsStopTheJob_MembersInjector implements MembersInjector<DialogHazardsStopTheJob> {
  /**
   * Resolved lazily; nothing is fetched until injectMembers runs.
   */
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public DialogHazardsStopTheJob_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<DialogHazardsStopTheJob> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new DialogHazardsStopTheJob_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DialogHazardsStopTheJob instance) {
    // A factory is requested per call, then written onto the given instance by the shared helper.
    DialogMultiSelect_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
