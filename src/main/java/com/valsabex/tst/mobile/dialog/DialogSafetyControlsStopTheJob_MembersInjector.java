/*
 * Fills in the ViewModelFactory on a DialogSafetyControlsStopTheJob dialog. A Provider is stored
 * at construction, either directly or through create. injectMembers reads one factory from it and
 * delegates to DialogMultiSelect_MembersInjector.injectViewModelFactory.
 */
package com.valsabex.tst.mobile.dialog;

import com.valsabex.tst.factory.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DialogSafetyControlsStopTheJob_MembersInjector implements MembersInjector<DialogSafetyControlsStopTheJob> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public DialogSafetyControlsStopTheJob_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<DialogSafetyControlsStopTheJob> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new DialogSafetyControlsStopTheJob_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DialogSafetyControlsStopTheJob instance) {
    // The Provider's get is called once per injection, so injecting the same dialog twice replaces
    // the factory with whatever the second call yields.
    DialogMultiSelect_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
