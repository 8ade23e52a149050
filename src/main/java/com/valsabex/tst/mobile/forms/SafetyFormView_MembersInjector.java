/*
 * Dagger members injector that sets the public viewModelFactory field of any SafetyFormView, for
 * any form and view-model types. create builds an injector from a Provider. injectMembers asks
 * that provider for a value on every call and passes it to the static injectViewModelFactory,
 * which performs the plain field assignment and can also be called directly.
 */
package com.valsabex.tst.mobile.forms;

import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.factory.ViewModelFactory;
import com.valsabex.tst.repository.forms.FormRepository;
import com.valsabex.tst.viewmodel.FormViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SafetyFormView_MembersInjector<Form extends SafetyFormBean, ViewModel extends FormViewModel<? extends FormViewModel.FormValidator, Form, ? extends FormRepository<Form>>>
    implements MembersInjector<SafetyFormView<Form, ViewModel>> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public SafetyFormView_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static <Form extends SafetyFormBean, ViewModel extends FormViewModel<? extends FormViewModel.FormValidator, Form, ? extends FormRepository<Form>>>
      MembersInjector<SafetyFormView<Form, ViewModel>> create(
          Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new SafetyFormView_MembersInjector<Form, ViewModel>(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SafetyFormView<Form, ViewModel> instance) {
    // The provider is queried for each injected instance, so its scoping decides whether fragments
    // share one factory.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static <Form extends SafetyFormBean, ViewModel extends FormViewModel<? extends FormViewModel.FormValidator, Form, ? extends FormRepository<Form>>>
      void injectViewModelFactory(
          SafetyFormView<Form, ViewModel> instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
