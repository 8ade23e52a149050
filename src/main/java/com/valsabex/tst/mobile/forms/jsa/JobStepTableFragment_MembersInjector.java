/*
 * Supplies JobStepTableFragment's dependency. The package-visible viewModelFactory field is
 * assigned directly, which works because this class is in the same package. create has the same
 * effect as the constructor.
 */
package com.valsabex.tst.mobile.forms.jsa;

import com.valsabex.tst.factory.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class JobStepTableFragment_MembersInjector
    implements MembersInjector<JobStepTableFragment> {

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public JobStepTableFragment_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<JobStepTableFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new JobStepTableFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(JobStepTableFragment instance) {
    // A value is requested from the provider on each injection; whether it is the same instance
    // each time depends on how the provider is bound.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(
      JobStepTableFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
