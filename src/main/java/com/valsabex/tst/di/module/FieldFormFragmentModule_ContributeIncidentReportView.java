/*
 * Supplies the injector for IncidentReportView: a subcomponent per view instance, reachable
 * through the class-keyed factory map.
 */
package com.valsabex.tst.di.module;

import com.valsabex.tst.mobile.forms.IncidentReportView;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FieldFormFragmentModule_ContributeIncidentReportView.IncidentReportViewSubcomponent.class)
public abstract class FieldFormFragmentModule_ContributeIncidentReportView {
  private FieldFormFragmentModule_ContributeIncidentReportView() {}

  @Binds
  @IntoMap
  @ClassKey(IncidentReportView.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(IncidentReportViewSubcomponent.Factory builder);

  /**
   * With no modules listed, this subcomponent can only draw on parent bindings and the view
   * instance it was created for.
   */
  @Subcomponent
  public interface IncidentReportViewSubcomponent extends AndroidInjector<IncidentReportView> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<IncidentReportView> {}
  }
}
