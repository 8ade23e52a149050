/*
 * Gives a DialogSafetyControlsJsa dialog its ViewModelFactory. The constructor and the static
 * create factory both just hold a Provider. injectMembers pulls a factory from it and passes it,
 * with the dialog, to DialogMultiSelect_MembersInjector.injectViewModelFactory, the same helper
 * used for the other dialog types.
 */
package com.valsabex.tst.mobile.dialog;

import com.valsabex.tst.factory.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DialogSafetyControlsJsa_MembersInjector implements MembersInjector<DialogSafetyControlsJsa> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public DialogSafetyControlsJsa_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<DialogSafetyControlsJsa> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new DialogSafetyControlsJsa_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DialogSafetyControlsJsa instance) {
    // The dialog instance is not created here; it is supplied by the caller and changed in place.
    DialogMultiSelect_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
