/*
 * Supplies StopTheJobView's dependency. Each injectMembers call takes a value from the provider
 * and hands it to SafetyFormView_MembersInjector's static setter, which assigns the view model
 * factory field.
 */
package com.valsabex.tst.mobile.forms;

import com.valsabex.tst.factory.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class StopTheJobView_MembersInjector implements MembersInjector<StopTheJobView> {

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public StopTheJobView_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Static factory with the same effect as calling the constructor.
   */
  public static MembersInjector<StopTheJobView> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new StopTheJobView_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(StopTheJobView instance) {
    SafetyFormView_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
