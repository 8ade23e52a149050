/*
 * Dagger members injector for DocumentationListFragment: injectMembers obtains a ViewModelFactory
 * from the stored provider on every call and hands it to the static helper, which writes it into
 * the fragment's field.
 */
package com.valsabex.tst.mobile;

import com.valsabex.tst.factory.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DocumentationListFragment_MembersInjector implements MembersInjector<DocumentationListFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public DocumentationListFragment_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<DocumentationListFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new DocumentationListFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DocumentationListFragment instance) {
    // A provider that returns null leaves the field null without complaint.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static, so a component can inject without constructing this injector.
   */
  public static void injectViewModelFactory(DocumentationListFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
