/*
 * Injects the view-model factory into a DialogConsequencesJsa when Dagger calls injectMembers. The
 * provider held since construction yields a factory, which is passed to the static setter of
 * DialogMultiSelect_MembersInjector rather than to a setter of this class.
 */
package com.valsabex.tst.mobile.dialog;

import com.valsabex.tst.factory.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DialogConsequencesJsa_MembersInjector implements MembersInjector<DialogConsequencesJsa> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public DialogConsequencesJsa_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<DialogConsequencesJsa> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    // Builds the same injector as the public constructor.
    return new DialogConsequencesJsa_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DialogConsequencesJsa instance) {
    DialogMultiSelect_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
