/*
 * Dagger members injector for DialogTeamMembers. It holds a provider of ViewModelFactory, and on
 * each injectMembers call it gets a factory from that provider and passes it to
 * DialogMultiSelect's injection helper along with the dialog.
 */
package com.valsabex.tst.mobile.dialog;

import com.valsabex.tst.factory.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("KotlinInternalInJava")
public final class DialogTeamMembers_MembersInjector implements MembersInjector<DialogTeamMembers> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public DialogTeamMembers_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<DialogTeamMembers> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new DialogTeamMembers_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DialogTeamMembers instance) {
    DialogMultiSelect_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
