/*
 * Binds IncidentReportListView to its own subcomponent factory in the map that a dispatching
 * injector reads by class.
 */
package com.valsabex.tst.di.module;

import com.valsabex.tst.mobile.forms.IncidentReportListView;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FieldFormFragmentModule_ContributeIncidentReportListView.IncidentReportListViewSubcomponent.class)
public abstract class FieldFormFragmentModule_ContributeIncidentReportListView {
  private FieldFormFragmentModule_ContributeIncidentReportListView() {}

  @Binds
  @IntoMap
  @ClassKey(IncidentReportListView.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(IncidentReportListViewSubcomponent.Factory builder);

  /**
   * One subcomponent is created for each injected instance.
   */
  @Subcomponent
  public interface IncidentReportListViewSubcomponent extends AndroidInjector<IncidentReportListView> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<IncidentReportListView> {}
  }
}
