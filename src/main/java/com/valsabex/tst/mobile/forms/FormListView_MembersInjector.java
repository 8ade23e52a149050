/*
 * Sets up a form list view by writing a ViewModelFactory into its viewModelFactory field. The
 * factory comes from a Provider held at construction. injectMembers resolves that provider and
 * hands the result to the static injectViewModelFactory, which does the field write. Callers can
 * also use the static method directly to set a factory without going through a Provider.
 */
package com.valsabex.tst.mobile.forms;

import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.factory.ViewModelFactory;
import com.valsabex.tst.repository.forms.FormRepository;
import com.valsabex.tst.ui.list.forms.SafetyFormItem;
import com.valsabex.tst.ui.table.CellViewHolder;
import com.valsabex.tst.viewmodel.FormViewModel;
import com.mikepenz.fastadapter.FastAdapter;
import com.sortabletableview.recyclerview.TableDataAdapter;
import com.sortabletableview.recyclerview.TableView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FormListView_MembersInjector<Form extends SafetyFormBean, VH extends FastAdapter.ViewHolder, ListItem extends SafetyFormItem<Form, VH>, ViewModel extends FormViewModel<? extends FormViewModel.FormValidator, Form, ? extends FormRepository<Form>>, DocumentTableView extends TableView<Form>, DocumentTableAdapter extends TableDataAdapter<Form, CellViewHolder>> implements MembersInjector<FormListView<Form, VH, ListItem, ViewModel, DocumentTableView, DocumentTableAdapter>> {
  /**
   * Kept unresolved so that a factory is obtained only when an instance is injected, not when this
   * injector is built.
   */
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public FormListView_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Static entry point that only wraps the given provider in a new injector; the six type
   * parameters just repeat the view's own generic bounds, so one injector class serves every
   * concrete form list view.
   */
  public static <Form extends SafetyFormBean, VH extends FastAdapter.ViewHolder, ListItem extends SafetyFormItem<Form, VH>, ViewModel extends FormViewModel<? extends FormViewModel.FormValidator, Form, ? extends FormRepository<Form>>, DocumentTableView extends TableView<Form>, DocumentTableAdapter extends TableDataAdapter<Form, CellViewHolder>> MembersInjector<FormListView<Form, VH, ListItem, ViewModel, DocumentTableView, DocumentTableAdapter>> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new FormListView_MembersInjector<Form, VH, ListItem, ViewModel, DocumentTableView, DocumentTableAdapter>(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(FormListView<Form, VH, ListItem, ViewModel, DocumentTableView, DocumentTableAdapter> instance) {
    // get() is called once per injected instance, so each view receives whatever the provider
    // yields at that moment, whether that is a shared factory or a fresh one.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static so the field can be set with an explicit factory, bypassing the provider.
   */
  public static <Form extends SafetyFormBean, VH extends FastAdapter.ViewHolder, ListItem extends SafetyFormItem<Form, VH>, ViewModel extends FormViewModel<? extends FormViewModel.FormValidator, Form, ? extends FormRepository<Form>>, DocumentTableView extends TableView<Form>, DocumentTableAdapter extends TableDataAdapter<Form, CellViewHolder>> void injectViewModelFactory(
      FormListView<Form, VH, ListItem, ViewModel, DocumentTableView, DocumentTableAdapter> instance,
      ViewModelFactory viewModelFactory) {
    // Plain assignment with no null check; any value already in the field is replaced.
    instance.viewModelFactory = viewModelFactory;
  }
}
