/*
 * Generic form of the factory injector, for DialogSafetyControls parameterised by any
 * FormViewModel whose bean type extends SafetyFormBean. It stores a Provider of ViewModelFactory.
 * injectMembers passes one factory from it to the injectViewModelFactory setter on
 * DialogMultiSelect_MembersInjector.
 */
package com.valsabex.tst.mobile.dialog;

import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.factory.ViewModelFactory;
import com.valsabex.tst.repository.forms.FormRepository;
import com.valsabex.tst.viewmodel.FormViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The VM bound repeats the bound on DialogSafetyControls, so a DialogSafetyControls of any
 * permitted view model can be handed to injectMembers.
 */
public final class DialogSafetyControls_MembersInjector<VM extends FormViewModel<? extends FormViewModel.FormValidator, ? extends SafetyFormBean, ? extends FormRepository>> implements MembersInjector<DialogSafetyControls<VM>> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public DialogSafetyControls_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * The type argument is fixed by the caller's target type; the stored Provider does not depend on
   * VM.
   */
  public static <VM extends FormViewModel<? extends FormViewModel.FormValidator, ? extends SafetyFormBean, ? extends FormRepository>> MembersInjector<DialogSafetyControls<VM>> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new DialogSafetyControls_MembersInjector<VM>(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DialogSafetyControls<VM> instance) {
    DialogMultiSelect_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
