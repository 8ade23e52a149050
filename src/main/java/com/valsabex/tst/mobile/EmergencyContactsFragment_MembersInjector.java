/*
 * Dagger members injector for EmergencyContactsFragment: the constructor keeps the provider, and
 * each injectMembers call resolves one ViewModelFactory from it and stores it in the fragment.
 */
package com.valsabex.tst.mobile;

import com.valsabex.tst.factory.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmergencyContactsFragment_MembersInjector implements MembersInjector<EmergencyContactsFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public EmergencyContactsFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<EmergencyContactsFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new EmergencyContactsFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(EmergencyContactsFragment instance) {
    // Injection must run before the fragment reads viewModelFactory.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(EmergencyContactsFragment instance,
      ViewModelFactory viewModelFactory) {
    // Field assignment needs package access, so the field cannot be private.
    instance.viewModelFactory = viewModelFactory;
  }
}
