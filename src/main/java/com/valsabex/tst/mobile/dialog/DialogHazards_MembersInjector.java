/*
 * Generic Dagger members injector for any DialogHazards, whatever view model type parameter it
 * has. It holds a provider of ViewModelFactory. On each injection it fetches a factory and hands
 * it, with the dialog, to DialogMultiSelect_MembersInjector.injectViewModelFactory. The
 * form-specific subclasses have injectors of their own that call the same helper.
 */
package com.valsabex.tst.mobile.dialog;

import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.factory.ViewModelFactory;
import com.valsabex.tst.repository.forms.FormRepository;
import com.valsabex.tst.viewmodel.FormViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The ViewModel bound accepts a FormViewModel with any validator, SafetyFormBean and
 * FormRepository subtypes, so one class covers every form variant.
 */
public final class DialogHazards_MembersInjector<ViewModel extends FormViewModel<? extends FormViewModel.FormValidator, ? extends SafetyFormBean, ? extends FormRepository>> implements MembersInjector<DialogHazards<ViewModel>> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public DialogHazards_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * The type argument is inferred at the call site, for example
   * MembersInjector<DialogHazards<NearMissViewModel>>; the provider itself is not type-specific.
   */
  public static <ViewModel extends FormViewModel<? extends FormViewModel.FormValidator, ? extends SafetyFormBean, ? extends FormRepository>> MembersInjector<DialogHazards<ViewModel>> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new DialogHazards_MembersInjector<ViewModel>(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DialogHazards<ViewModel> instance) {
    // The view model type parameter plays no part here, since only the factory is injected.
    DialogMultiSelect_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
