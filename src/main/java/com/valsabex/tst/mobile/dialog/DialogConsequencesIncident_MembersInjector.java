/*
 * Supplies the view-model factory to a DialogConsequencesIncident through Dagger's MembersInjector
 * interface. The stored provider is read only when injectMembers runs, and the assignment is
 * delegated to DialogMultiSelect_MembersInjector, whose setter must accept this dialog type.
 */
package com.valsabex.tst.mobile.dialog;

import com.valsabex.tst.factory.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DialogConsequencesIncident_MembersInjector implements MembersInjector<DialogConsequencesIncident> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public DialogConsequencesIncident_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<DialogConsequencesIncident> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new DialogConsequencesIncident_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DialogConsequencesIncident instance) {
    // No setter is declared in this class, so the value goes through the delegated one.
    DialogMultiSelect_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
