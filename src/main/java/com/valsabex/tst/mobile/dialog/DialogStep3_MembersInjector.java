/*
 * Generic injector for DialogStep3 dialogs of any FormViewModel type. The Provider of
 * ViewModelFactory is stored by the constructor or by create. injectMembers gets a factory from it
 * and sets it on the given dialog through
 * DialogMultiSelect_MembersInjector.injectViewModelFactory.
 */
package com.valsabex.tst.mobile.dialog;

import com.valsabex.tst.factory.ViewModelFactory;
import com.valsabex.tst.viewmodel.FormViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DialogStep3_MembersInjector<ViewModel extends FormViewModel> implements MembersInjector<DialogStep3<ViewModel>> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public DialogStep3_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static <ViewModel extends FormViewModel> MembersInjector<DialogStep3<ViewModel>> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new DialogStep3_MembersInjector<ViewModel>(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DialogStep3<ViewModel> instance) {
    // Since DialogStep3 extends DialogMultiSelect, the dialog is handed to the DialogMultiSelect
    // setter as it is.
    DialogMultiSelect_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
