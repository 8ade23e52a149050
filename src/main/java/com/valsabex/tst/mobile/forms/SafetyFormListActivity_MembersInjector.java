/*
 * Fills a SafetyFormListActivity's fragment injector and view-model factory fields from two
 * providers. The constructor or create captures the providers. injectMembers then takes one value
 * from each, fragment injector first, and passes it to a static setter that writes the field
 * directly, so callers already holding values can use the setters without providers.
 */
package com.valsabex.tst.mobile.forms;

import androidx.fragment.app.Fragment;

import com.valsabex.tst.factory.ViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class SafetyFormListActivity_MembersInjector implements MembersInjector<SafetyFormListActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public SafetyFormListActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Same as the constructor, but returned as the MembersInjector interface type.
   */
  public static MembersInjector<SafetyFormListActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new SafetyFormListActivity_MembersInjector(
        dispatchingAndroidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SafetyFormListActivity instance) {
    // Every injectMembers call invokes get() on both providers, so whether activities share one
    // object depends on each provider.
    injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectDispatchingAndroidInjector(
      SafetyFormListActivity instance, DispatchingAndroidInjector<Fragment> dispatchingAndroidInjector) {
    // Plain field write with no null check, so a null argument leaves the field null.
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }

  public static void injectViewModelFactory(
      SafetyFormListActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
