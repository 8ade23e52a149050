/*
 * Supplies a ViewModelFactory to any FollowUpFormView, whatever its form bean and view model
 * types, via Dagger's MembersInjector. The provider is held from construction, and injectMembers
 * reuses the SafetyFormView injection routine, so the factory is set the same way as for other
 * form views.
 */
package com.valsabex.tst.mobile.forms;

import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.factory.ViewModelFactory;
import com.valsabex.tst.repository.forms.FormRepository;
import com.valsabex.tst.viewmodel.FormViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Needed because create builds the injector with a raw constructor call and returns it as a typed
 * MembersInjector, which is an unchecked conversion.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FollowUpFormView_MembersInjector<Form extends SafetyFormBean, ViewModel extends FormViewModel<? extends FormViewModel.FormValidator, Form, ? extends FormRepository<Form>>> implements MembersInjector<FollowUpFormView<Form, ViewModel>> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public FollowUpFormView_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static <Form extends SafetyFormBean, ViewModel extends FormViewModel<? extends FormViewModel.FormValidator, Form, ? extends FormRepository<Form>>> MembersInjector<FollowUpFormView<Form, ViewModel>> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new FollowUpFormView_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(FollowUpFormView<Form, ViewModel> instance) {
    SafetyFormView_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
