/*
 * Supplies a DialogRiskBehaviors dialog with a ViewModelFactory after the dialog already exists.
 * create wraps the given Provider in a new injector. injectMembers takes one factory from that
 * Provider and hands it to the static injectViewModelFactory helper on
 * DialogMultiSelect_MembersInjector.
 */
package com.valsabex.tst.mobile.dialog;

import com.valsabex.tst.factory.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DialogRiskBehaviors_MembersInjector implements MembersInjector<DialogRiskBehaviors> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public DialogRiskBehaviors_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<DialogRiskBehaviors> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new DialogRiskBehaviors_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DialogRiskBehaviors instance) {
    // The Provider is queried again on every call, so whether two dialogs share one factory
    // depends on how that Provider is bound.
    DialogMultiSelect_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
