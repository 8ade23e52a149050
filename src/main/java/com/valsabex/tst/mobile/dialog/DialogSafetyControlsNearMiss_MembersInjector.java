/*
 * Sets the ViewModelFactory on an existing DialogSafetyControlsNearMiss dialog. The injector keeps
 * only the Provider passed to its constructor or to create. Each injectMembers call gets a factory
 * from that Provider and forwards it through the injectViewModelFactory setter on
 * DialogMultiSelect_MembersInjector.
 */
package com.valsabex.tst.mobile.dialog;

import com.valsabex.tst.factory.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DialogSafetyControlsNearMiss_MembersInjector implements MembersInjector<DialogSafetyControlsNearMiss> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public DialogSafetyControlsNearMiss_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<DialogSafetyControlsNearMiss> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new DialogSafetyControlsNearMiss_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DialogSafetyControlsNearMiss instance) {
    // A single call fills in the factory only; nothing else on the dialog is touched here.
    DialogMultiSelect_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
