/*
 * Sets the viewModelFactory field on an existing DialogMultiSelect under Dagger's MembersInjector
 * contract. create stores a ViewModelFactory provider, injectMembers takes one value per call, and
 * the static injectViewModelFactory does the assignment. The type parameters T and VM only carry
 * the dialog's generic type through.
 */
package com.valsabex.tst.mobile.dialog;

import com.valsabex.tst.factory.ViewModelFactory;
import com.valsabex.tst.ui.list.CheckboxItem;
import com.valsabex.tst.viewmodel.FormViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DialogMultiSelect_MembersInjector<T extends CheckboxItem, VM extends FormViewModel> implements MembersInjector<DialogMultiSelect<T, VM>> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public DialogMultiSelect_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static <T extends CheckboxItem, VM extends FormViewModel> MembersInjector<DialogMultiSelect<T, VM>> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    // T and VM are inferred at the call site; the stored provider does not depend on them, so any
    // CheckboxItem and FormViewModel pair is served the same way.
    return new DialogMultiSelect_MembersInjector<T, VM>(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DialogMultiSelect<T, VM> instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static <T extends CheckboxItem, VM extends FormViewModel> void injectViewModelFactory(
      DialogMultiSelect<T, VM> instance, ViewModelFactory viewModelFactory) {
    // The dialog's field is assigned directly, so it must be visible from this package.
    instance.viewModelFactory = viewModelFactory;
  }
}
