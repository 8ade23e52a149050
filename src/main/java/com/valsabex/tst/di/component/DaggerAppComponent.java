/*
 * Builds the app's object graph and uses it to inject activities, fragments and dialogs. Builder
 * takes the Application and creates an ApiModule. initialize then wires providers in dependency
 * order: the Application, an enterprise client from the module, nine view model providers, a
 * class-keyed map of those providers, and one ViewModelFactory cached for the component's
 * lifetime. Screens are injected either through the three public inject methods or through
 * dispatching injectors, which find a per-class subcomponent factory in a 36-entry map. Every
 * subcomponent except the signature dialog's sets the screen's view model factory from that one
 * cached ViewModelFactory.
 */
package com.valsabex.tst.di.component;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.bralelio.android.Client;
import com.valsabex.tst.di.module.ActivityModule_ContributeHomeActivity;
import com.valsabex.tst.di.module.ActivityModule_ContributeJsaListActivity;
import com.valsabex.tst.di.module.ApiModule;
import com.valsabex.tst.di.module.ApiModule_ProvideEnterpriseClientFactory;
import com.valsabex.tst.di.module.DialogFragmentModule_ContributeConsequencesIncidentDialog;
import com.valsabex.tst.di.module.DialogFragmentModule_ContributeConsequencesJsaDialog;
import com.valsabex.tst.di.module.DialogFragmentModule_ContributeDialogActions;
import com.valsabex.tst.di.module.DialogFragmentModule_ContributeDialogBusinessUnits;
import com.valsabex.tst.di.module.DialogFragmentModule_ContributeDialogLocation;
import com.valsabex.tst.di.module.DialogFragmentModule_ContributeDialogRiskBehaviors;
import com.valsabex.tst.di.module.DialogFragmentModule_ContributeDialogSignature;
import com.valsabex.tst.di.module.DialogFragmentModule_ContributeHazardsJsaDialog;
import com.valsabex.tst.di.module.DialogFragmentModule_ContributeHazardsNearMissDialog;
import com.valsabex.tst.di.module.DialogFragmentModule_ContributeHazardsStopTheJobDialog;
import com.valsabex.tst.di.module.DialogFragmentModule_ContributeJobStepsDialog;
import com.valsabex.tst.di.module.DialogFragmentModule_ContributeKeyTasksDialog;
import com.valsabex.tst.di.module.DialogFragmentModule_ContributeSafetyControlsJsaDialog;
import com.valsabex.tst.di.module.DialogFragmentModule_ContributeSafetyControlsNearMissDialog;
import com.valsabex.tst.di.module.DialogFragmentModule_ContributeSafetyControlsStopTheJobDialog;
import com.valsabex.tst.di.module.DialogFragmentModule_ContributeTeamMembersDialog;
import com.valsabex.tst.di.module.FieldFormFragmentModule_ContributeAfterActionReviewEditor;
import com.valsabex.tst.di.module.FieldFormFragmentModule_ContributeAfterActionReviewListView;
import com.valsabex.tst.di.module.FieldFormFragmentModule_ContributeIncidentReportListView;
import com.valsabex.tst.di.module.FieldFormFragmentModule_ContributeIncidentReportView;
import com.valsabex.tst.di.module.FieldFormFragmentModule_ContributeJobStepTableFragment;
import com.valsabex.tst.di.module.FieldFormFragmentModule_ContributeJsaEditFragment;
import com.valsabex.tst.di.module.FieldFormFragmentModule_ContributeJsaListFragment;
import com.valsabex.tst.di.module.FieldFormFragmentModule_ContributeJsaPreviewFragment;
import com.valsabex.tst.di.module.FieldFormFragmentModule_ContributeNearMissFragment;
import com.valsabex.tst.di.module.FieldFormFragmentModule_ContributeNearMissListFragment;
import com.valsabex.tst.di.module.FieldFormFragmentModule_ContributeSafetyObservationListView;
import com.valsabex.tst.di.module.FieldFormFragmentModule_ContributeSafetyObservationView;
import com.valsabex.tst.di.module.FieldFormFragmentModule_ContributeSignatureListFragment;
import com.valsabex.tst.di.module.FieldFormFragmentModule_ContributeStopTheJobListView;
import com.valsabex.tst.di.module.FieldFormFragmentModule_ContributeStopTheJobView;
import com.valsabex.tst.di.module.HomeFragmentModule_ContributeDocumentsFragment;
import com.valsabex.tst.di.module.HomeFragmentModule_ContributeEmergencyFragment;
import com.valsabex.tst.di.module.HomeFragmentModule_ContributeFieldFormsFragment;
import com.valsabex.tst.factory.ViewModelFactory;
import com.valsabex.tst.factory.ViewModelFactory_Factory;
import com.valsabex.tst.mobile.BaseHomeActivity_MembersInjector;
import com.valsabex.tst.mobile.DocumentationListFragment;
import com.valsabex.tst.mobile.DocumentationListFragment_MembersInjector;
import com.valsabex.tst.mobile.EmergencyContactsFragment;
import com.valsabex.tst.mobile.EmergencyContactsFragment_MembersInjector;
import com.valsabex.tst.mobile.FieldFormsFragment;
import com.valsabex.tst.mobile.FieldFormsFragment_MembersInjector;
import com.valsabex.tst.mobile.HomeActivity;
import com.valsabex.tst.mobile.MainActivity;
import com.valsabex.tst.mobile.MainActivity_MembersInjector;
import com.valsabex.tst.mobile.dialog.DialogActions;
import com.valsabex.tst.mobile.dialog.DialogBusinessUnit;
import com.valsabex.tst.mobile.dialog.DialogBusinessUnit_MembersInjector;
import com.valsabex.tst.mobile.dialog.DialogConsequencesIncident;
import com.valsabex.tst.mobile.dialog.DialogConsequencesJsa;
import com.valsabex.tst.mobile.dialog.DialogHazardsJsa;
import com.valsabex.tst.mobile.dialog.DialogHazardsNearMiss;
import com.valsabex.tst.mobile.dialog.DialogHazardsStopTheJob;
import com.valsabex.tst.mobile.dialog.DialogJobSteps;
import com.valsabex.tst.mobile.dialog.DialogKeyTasks;
import com.valsabex.tst.mobile.dialog.DialogLocation;
import com.valsabex.tst.mobile.dialog.DialogLocation_MembersInjector;
import com.valsabex.tst.mobile.dialog.DialogMultiSelect_MembersInjector;
import com.valsabex.tst.mobile.dialog.DialogRiskBehaviors;
import com.valsabex.tst.mobile.dialog.DialogSafetyControlsJsa;
import com.valsabex.tst.mobile.dialog.DialogSafetyControlsNearMiss;
import com.valsabex.tst.mobile.dialog.DialogSafetyControlsStopTheJob;
import com.valsabex.tst.mobile.dialog.DialogTeamMembers;
import com.valsabex.tst.mobile.forms.AfterActionReviewListView;
import com.valsabex.tst.mobile.forms.AfterActionReviewView;
import com.valsabex.tst.mobile.forms.FormListView_MembersInjector;
import com.valsabex.tst.mobile.forms.IncidentReportListView;
import com.valsabex.tst.mobile.forms.IncidentReportView;
import com.valsabex.tst.mobile.forms.NearMissListView;
import com.valsabex.tst.mobile.forms.NearMissView;
import com.valsabex.tst.mobile.forms.SafetyFormListActivity;
import com.valsabex.tst.mobile.forms.SafetyFormListActivity_MembersInjector;
import com.valsabex.tst.mobile.forms.SafetyFormView_MembersInjector;
import com.valsabex.tst.mobile.forms.SafetyObservationListView;
import com.valsabex.tst.mobile.forms.SafetyObservationView;
import com.valsabex.tst.mobile.forms.StopTheJobListView;
import com.valsabex.tst.mobile.forms.StopTheJobView;
import com.valsabex.tst.mobile.forms.jsa.JobStepTableFragment;
import com.valsabex.tst.mobile.forms.jsa.JobStepTableFragment_MembersInjector;
import com.valsabex.tst.mobile.forms.jsa.JsaEditView;
import com.valsabex.tst.mobile.forms.jsa.JsaListView;
import com.valsabex.tst.mobile.forms.jsa.JsaPreviewView;
import com.valsabex.tst.mobile.forms.jsa.JsaPreviewView_MembersInjector;
import com.valsabex.tst.mobile.forms.jsa.TeamListFragment;
import com.valsabex.tst.mobile.forms.jsa.TeamListFragment_MembersInjector;
import com.valsabex.tst.model.EnterpriseUser;
import com.valsabex.tst.signature.DialogSignature;
import com.valsabex.tst.viewmodel.AfterActionReviewViewModel;
import com.valsabex.tst.viewmodel.AfterActionReviewViewModel_Factory;
import com.valsabex.tst.viewmodel.DocumentationViewModel;
import com.valsabex.tst.viewmodel.DocumentationViewModel_Factory;
import com.valsabex.tst.viewmodel.EmergencyContactsViewModel;
import com.valsabex.tst.viewmodel.EmergencyContactsViewModel_Factory;
import com.valsabex.tst.viewmodel.HomeViewModel;
import com.valsabex.tst.viewmodel.HomeViewModel_Factory;
import com.valsabex.tst.viewmodel.IncidentReportViewModel;
import com.valsabex.tst.viewmodel.IncidentReportViewModel_Factory;
import com.valsabex.tst.viewmodel.JsaViewModel;
import com.valsabex.tst.viewmodel.JsaViewModel_Factory;
import com.valsabex.tst.viewmodel.NearMissViewModel;
import com.valsabex.tst.viewmodel.NearMissViewModel_Factory;
import com.valsabex.tst.viewmodel.SafetyObservationViewModel;
import com.valsabex.tst.viewmodel.SafetyObservationViewModel_Factory;
import com.valsabex.tst.viewmodel.StopTheJobViewModel;
import com.valsabex.tst.viewmodel.StopTheJobViewModel_Factory;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

/**
 * Implements AppComponent by holding one provider per binding in fields that are assigned only
 * inside initialize. The factory and subcomponent classes are non-static inner classes, so they
 * read this component's viewModelFactoryProvider directly, and that is how every injected screen
 * ends up sharing a single ViewModelFactory. The class-wide unchecked suppression covers the raw
 * Provider casts that put providers of differently typed factories into one map.
 */
@SuppressWarnings("unchecked")
public final class DaggerAppComponent implements AppComponent {
  /**
   * Supplies the factory for HomeActivity's subcomponent. Each get() builds a new, stateless
   * HomeActivitySubcomponentFactory, so nothing is cached here. It is registered under
   * HomeActivity.class in every copy of the class map, including the copies built inside the two
   * activity subcomponents.
   */
  private Provider<ActivityModule_ContributeHomeActivity.HomeActivitySubcomponent.Factory>
      homeActivitySubcomponentFactoryProvider;

  /**
   * Keyed by SafetyFormListActivity.class. The factory it returns creates a
   * SafetyFormListActivitySubcomponentImpl, whose inject sets both a fragment dispatcher and the
   * shared view model factory on the activity.
   */
  private
      Provider<ActivityModule_ContributeJsaListActivity.SafetyFormListActivitySubcomponent.Factory>
          safetyFormListActivitySubcomponentFactoryProvider;

  /**
   * Keyed by JsaListView.class. The subcomponent it leads to sets only the view model factory, and
   * it does so through FormListView's members injector rather than one named for JsaListView.
   */
  private Provider<
          FieldFormFragmentModule_ContributeJsaListFragment.JsaListViewSubcomponent.Factory>
      jsaListViewSubcomponentFactoryProvider;

  /**
   * Keyed by JsaEditView.class. The resulting subcomponent fills JsaEditView through
   * SafetyFormView's members injector, the same injector used by the other single-form editor
   * views.
   */
  private Provider<
          FieldFormFragmentModule_ContributeJsaEditFragment.JsaEditViewSubcomponent.Factory>
      jsaEditViewSubcomponentFactoryProvider;

  /**
   * Keyed by JsaPreviewView.class. Unlike the list and editor views, this one is filled through
   * JsaPreviewView's own members injector.
   */
  private Provider<
          FieldFormFragmentModule_ContributeJsaPreviewFragment.JsaPreviewViewSubcomponent.Factory>
      jsaPreviewViewSubcomponentFactoryProvider;

  /**
   * Keyed by StopTheJobListView.class. Its subcomponent uses FormListView's members injector, so
   * the field it sets lives on that shared list type.
   */
  private Provider<
          FieldFormFragmentModule_ContributeStopTheJobListView.StopTheJobListViewSubcomponent
              .Factory>
      stopTheJobListViewSubcomponentFactoryProvider;

  /**
   * Keyed by StopTheJobView.class. Its subcomponent sets the view model factory through
   * SafetyFormView's members injector.
   */
  private Provider<
          FieldFormFragmentModule_ContributeStopTheJobView.StopTheJobViewSubcomponent.Factory>
      stopTheJobViewSubcomponentFactoryProvider;

  /**
   * Keyed by NearMissListView.class. The subcomponent built from it injects through FormListView's
   * members injector.
   */
  private Provider<
          FieldFormFragmentModule_ContributeNearMissListFragment.NearMissListViewSubcomponent
              .Factory>
      nearMissListViewSubcomponentFactoryProvider;

  /**
   * Keyed by NearMissView.class. The subcomponent built from it injects through SafetyFormView's
   * members injector.
   */
  private Provider<
          FieldFormFragmentModule_ContributeNearMissFragment.NearMissViewSubcomponent.Factory>
      nearMissViewSubcomponentFactoryProvider;

  /**
   * Keyed by IncidentReportListView.class. It follows the same list-view path: FormListView's
   * injector receives the cached factory.
   */
  private Provider<
          FieldFormFragmentModule_ContributeIncidentReportListView
              .IncidentReportListViewSubcomponent.Factory>
      incidentReportListViewSubcomponentFactoryProvider;

  /**
   * Keyed by IncidentReportView.class. It follows the editor path, with SafetyFormView's injector
   * receiving the cached factory.
   */
  private Provider<
          FieldFormFragmentModule_ContributeIncidentReportView.IncidentReportViewSubcomponent
              .Factory>
      incidentReportViewSubcomponentFactoryProvider;

  /**
   * Keyed by SafetyObservationListView.class. It resolves to a subcomponent that injects through
   * FormListView's members injector.
   */
  private Provider<
          FieldFormFragmentModule_ContributeSafetyObservationListView
              .SafetyObservationListViewSubcomponent.Factory>
      safetyObservationListViewSubcomponentFactoryProvider;

  /**
   * Keyed by SafetyObservationView.class. It resolves to a subcomponent that injects through
   * SafetyFormView's members injector.
   */
  private Provider<
          FieldFormFragmentModule_ContributeSafetyObservationView.SafetyObservationViewSubcomponent
              .Factory>
      safetyObservationViewSubcomponentFactoryProvider;

  /**
   * Keyed by AfterActionReviewListView.class. It is filled through FormListView's members injector
   * like the other list views.
   */
  private Provider<
          FieldFormFragmentModule_ContributeAfterActionReviewListView
              .AfterActionReviewListViewSubcomponent.Factory>
      afterActionReviewListViewSubcomponentFactoryProvider;

  /**
   * Keyed by AfterActionReviewView.class, although its module type uses a different name. The
   * subcomponent fills the view through SafetyFormView's members injector.
   */
  private Provider<
          FieldFormFragmentModule_ContributeAfterActionReviewEditor
              .AfterActionReviewViewSubcomponent.Factory>
      afterActionReviewViewSubcomponentFactoryProvider;

  /**
   * Keyed by JobStepTableFragment.class. Its subcomponent uses JobStepTableFragment's own members
   * injector to set the view model factory.
   */
  private Provider<
          FieldFormFragmentModule_ContributeJobStepTableFragment.JobStepTableFragmentSubcomponent
              .Factory>
      jobStepTableFragmentSubcomponentFactoryProvider;

  /**
   * Keyed by TeamListFragment.class, and its module type carries a different name. The
   * subcomponent sets the view model factory through TeamListFragment's own members injector.
   */
  private Provider<
          FieldFormFragmentModule_ContributeSignatureListFragment.TeamListFragmentSubcomponent
              .Factory>
      teamListFragmentSubcomponentFactoryProvider;

  /**
   * Keyed by FieldFormsFragment.class. The fragment dispatcher handed to HomeActivity finds it
   * through this entry and then sets the factory through FieldFormsFragment's own injector.
   */
  private Provider<HomeFragmentModule_ContributeFieldFormsFragment.FieldFormsFragmentSubcomponent
          .Factory>
      fieldFormsFragmentSubcomponentFactoryProvider;

  /**
   * Keyed by EmergencyContactsFragment.class. It resolves to a subcomponent that uses
   * EmergencyContactsFragment's own members injector.
   */
  private
      Provider<HomeFragmentModule_ContributeEmergencyFragment.EmergencyContactsFragmentSubcomponent
              .Factory>
          emergencyContactsFragmentSubcomponentFactoryProvider;

  /**
   * Keyed by DocumentationListFragment.class. It resolves to a subcomponent that uses
   * DocumentationListFragment's own members injector.
   */
  private Provider<
          HomeFragmentModule_ContributeDocumentsFragment.DocumentationListFragmentSubcomponent
              .Factory>
      documentationListFragmentSubcomponentFactoryProvider;

  /**
   * Keyed by DialogTeamMembers.class. The dialog's view model factory is set through
   * DialogMultiSelect's members injector, which is shared by most of the dialog entries.
   */
  private
      Provider<DialogFragmentModule_ContributeTeamMembersDialog.DialogTeamMembersSubcomponent
              .Factory>
          dialogTeamMembersSubcomponentFactoryProvider;

  /**
   * Keyed by DialogJobSteps.class. Its subcomponent sets the factory through DialogMultiSelect's
   * members injector.
   */
  private
      Provider<DialogFragmentModule_ContributeJobStepsDialog.DialogJobStepsSubcomponent.Factory>
          dialogJobStepsSubcomponentFactoryProvider;

  /**
   * Keyed by DialogKeyTasks.class. Its subcomponent sets the factory through DialogMultiSelect's
   * members injector.
   */
  private
      Provider<DialogFragmentModule_ContributeKeyTasksDialog.DialogKeyTasksSubcomponent
              .Factory>
          dialogKeyTasksSubcomponentFactoryProvider;

  /**
   * Keyed by DialogHazardsJsa.class. Like the other hazard dialogs, it is filled through
   * DialogMultiSelect's injector.
   */
  private
      Provider<DialogFragmentModule_ContributeHazardsJsaDialog.DialogHazardsJsaSubcomponent
              .Factory>
          dialogHazardsJsaSubcomponentFactoryProvider;

  /**
   * Keyed by DialogSafetyControlsJsa.class. It is filled through DialogMultiSelect's injector.
   */
  private
      Provider<
              DialogFragmentModule_ContributeSafetyControlsJsaDialog
              .DialogSafetyControlsJsaSubcomponent.Factory>
          dialogSafetyControlsJsaSubcomponentFactoryProvider;

  /**
   * Keyed by DialogConsequencesJsa.class. It is filled through DialogMultiSelect's injector.
   */
  private
      Provider<DialogFragmentModule_ContributeConsequencesJsaDialog.DialogConsequencesJsaSubcomponent
              .Factory>
          dialogConsequencesJsaSubcomponentFactoryProvider;

  /**
   * Keyed by DialogHazardsStopTheJob.class. It is filled through DialogMultiSelect's injector.
   */
  private
      Provider<
              DialogFragmentModule_ContributeHazardsStopTheJobDialog
              .DialogHazardsStopTheJobSubcomponent.Factory>
          dialogHazardsStopTheJobSubcomponentFactoryProvider;

  /**
   * Keyed by DialogSafetyControlsStopTheJob.class. It is filled through DialogMultiSelect's
   * injector.
   */
  private
      Provider<
              DialogFragmentModule_ContributeSafetyControlsStopTheJobDialog
              .DialogSafetyControlsStopTheJobSubcomponent.Factory>
          dialogSafetyControlsStopTheJobSubcomponentFactoryProvider;

  /**
   * Keyed by DialogHazardsNearMiss.class. It is filled through DialogMultiSelect's injector.
   */
  private
      Provider<DialogFragmentModule_ContributeHazardsNearMissDialog.DialogHazardsNearMissSubcomponent
              .Factory>
          dialogHazardsNearMissSubcomponentFactoryProvider;

  /**
   * Keyed by DialogSafetyControlsNearMiss.class. It is filled through DialogMultiSelect's
   * injector.
   */
  private
      Provider<
              DialogFragmentModule_ContributeSafetyControlsNearMissDialog
              .DialogSafetyControlsNearMissSubcomponent.Factory>
          dialogSafetyControlsNearMissSubcomponentFactoryProvider;

  /**
   * Keyed by DialogConsequencesIncident.class. It is filled through DialogMultiSelect's injector.
   */
  private
      Provider<
              DialogFragmentModule_ContributeConsequencesIncidentDialog
              .DialogConsequencesIncidentSubcomponent.Factory>
          dialogConsequencesIncidentSubcomponentFactoryProvider;

  /**
   * Keyed by DialogActions.class. Its subcomponent also goes through DialogMultiSelect's members
   * injector.
   */
  private
      Provider<DialogFragmentModule_ContributeDialogActions.DialogActionsSubcomponent.Factory>
          dialogActionsSubcomponentFactoryProvider;

  /**
   * Keyed by DialogRiskBehaviors.class. Its subcomponent also goes through DialogMultiSelect's
   * members injector.
   */
  private Provider<
          DialogFragmentModule_ContributeDialogRiskBehaviors.DialogRiskBehaviorsSubcomponent
              .Factory>
      dialogRiskBehaviorsSubcomponentFactoryProvider;

  /**
   * Keyed by DialogSignature.class. The subcomponent it yields has an inject method that sets
   * nothing, so a DialogSignature passes through dispatch without receiving any dependency.
   */
  private
      Provider<DialogFragmentModule_ContributeDialogSignature.DialogSignatureSubcomponent.Factory>
          dialogSignatureSubcomponentFactoryProvider;

  /**
   * Keyed by DialogBusinessUnit.class. Unlike the multi-select dialogs, it uses
   * DialogBusinessUnit's own members injector.
   */
  private Provider<
          DialogFragmentModule_ContributeDialogBusinessUnits.DialogBusinessUnitSubcomponent.Factory>
      dialogBusinessUnitSubcomponentFactoryProvider;

  /**
   * Keyed by DialogLocation.class. It uses DialogLocation's own members injector for the view
   * model factory.
   */
  private
      Provider<DialogFragmentModule_ContributeDialogLocation.DialogLocationSubcomponent.Factory>
          dialogLocationSubcomponentFactoryProvider;

  /**
   * Wraps the Application given to the Builder, so every consumer receives that same object. The
   * client provider and all nine view model providers take this provider as an input.
   */
  private Provider<Application> applicationProvider;

  /**
   * Produces the client through ApiModule, using the application provider. It is not wrapped in
   * DoubleCheck, so this component keeps no client between calls, and whether calls share one
   * client is up to the module method.
   */
  private Provider<Client<EnterpriseUser>> provideEnterpriseClientProvider;

  /**
   * Builds HomeViewModel from the application and client providers. With no DoubleCheck wrapper,
   * this component keeps no instance between get() calls.
   */
  private Provider<HomeViewModel> homeViewModelProvider;

  /**
   * JsaViewModel binding with the same two inputs and no caching at this level.
   */
  private Provider<JsaViewModel> jsaViewModelProvider;

  /**
   * StopTheJobViewModel binding, built on demand from the Application and a client.
   */
  private Provider<StopTheJobViewModel> stopTheJobViewModelProvider;

  /**
   * NearMissViewModel binding, built on demand from the Application and a client.
   */
  private Provider<NearMissViewModel> nearMissViewModelProvider;

  /**
   * IncidentReportViewModel binding, built on demand from the Application and a client.
   */
  private Provider<IncidentReportViewModel> incidentReportViewModelProvider;

  /**
   * SafetyObservationViewModel binding, built on demand from the Application and a client.
   */
  private Provider<SafetyObservationViewModel> safetyObservationViewModelProvider;

  /**
   * AfterActionReviewViewModel binding, built on demand from the Application and a client.
   */
  private Provider<AfterActionReviewViewModel> afterActionReviewViewModelProvider;

  /**
   * EmergencyContactsViewModel binding, built on demand from the Application and a client.
   */
  private Provider<EmergencyContactsViewModel> emergencyContactsViewModelProvider;

  /**
   * DocumentationViewModel binding, built on demand from the Application and a client.
   */
  private Provider<DocumentationViewModel> documentationViewModelProvider;

  /**
   * Class-to-provider map with nine entries. The values are providers rather than view models, so
   * building the map at startup creates no view model; each one is built only when its entry's
   * provider is asked.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProvidersProvider;

  /**
   * The one ViewModelFactory that every injected screen receives. DoubleCheck creates it on the
   * first get() and returns that same object on later calls, including calls from different
   * threads.
   */
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  /**
   * Private, so instances come only from Builder.build(), which has already rejected a missing
   * Application. All provider fields are assigned in initialize before the constructor returns.
   */
  private DaggerAppComponent(ApiModule apiModuleParam, Application applicationParam) {
    initialize(apiModuleParam, applicationParam);
  }

  /**
   * Returns a new, empty Builder on each call. application() must be called before build(), or
   * build() throws.
   */
  public static AppComponent.Builder builder() {
    return new DaggerAppComponent.Builder();
  }

  /**
   * Rebuilds the 36-entry map from screen class to subcomponent-factory provider on every call.
   * ImmutableMap.Builder.build() throws IllegalArgumentException on a duplicate key, so
   * registering the same class twice fails as soon as a dispatcher is created. The raw Provider
   * casts let providers of different factory types share one value type.
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> androidInjectorFactories() {
    return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builder()
        .put(HomeActivity.class, (Provider) homeActivitySubcomponentFactoryProvider)
        .put(SafetyFormListActivity.class, (Provider) safetyFormListActivitySubcomponentFactoryProvider)
        .put(JsaListView.class, (Provider) jsaListViewSubcomponentFactoryProvider)
        .put(JsaEditView.class, (Provider) jsaEditViewSubcomponentFactoryProvider)
        .put(JsaPreviewView.class, (Provider) jsaPreviewViewSubcomponentFactoryProvider)
        .put(StopTheJobListView.class, (Provider) stopTheJobListViewSubcomponentFactoryProvider)
        .put(StopTheJobView.class, (Provider) stopTheJobViewSubcomponentFactoryProvider)
        .put(NearMissListView.class, (Provider) nearMissListViewSubcomponentFactoryProvider)
        .put(NearMissView.class, (Provider) nearMissViewSubcomponentFactoryProvider)
        .put(IncidentReportListView.class, (Provider) incidentReportListViewSubcomponentFactoryProvider)
        .put(IncidentReportView.class, (Provider) incidentReportViewSubcomponentFactoryProvider)
        .put(SafetyObservationListView.class, (Provider) safetyObservationListViewSubcomponentFactoryProvider)
        .put(SafetyObservationView.class, (Provider) safetyObservationViewSubcomponentFactoryProvider)
        .put(AfterActionReviewListView.class, (Provider) afterActionReviewListViewSubcomponentFactoryProvider)
        .put(AfterActionReviewView.class, (Provider) afterActionReviewViewSubcomponentFactoryProvider)
        .put(JobStepTableFragment.class, (Provider) jobStepTableFragmentSubcomponentFactoryProvider)
        .put(TeamListFragment.class, (Provider) teamListFragmentSubcomponentFactoryProvider)
        .put(FieldFormsFragment.class, (Provider) fieldFormsFragmentSubcomponentFactoryProvider)
        .put(EmergencyContactsFragment.class, (Provider) emergencyContactsFragmentSubcomponentFactoryProvider)
        .put(DocumentationListFragment.class, (Provider) documentationListFragmentSubcomponentFactoryProvider)
        .put(DialogTeamMembers.class, (Provider) dialogTeamMembersSubcomponentFactoryProvider)
        .put(DialogJobSteps.class, (Provider) dialogJobStepsSubcomponentFactoryProvider)
        .put(DialogKeyTasks.class, (Provider) dialogKeyTasksSubcomponentFactoryProvider)
        .put(DialogHazardsJsa.class, (Provider) dialogHazardsJsaSubcomponentFactoryProvider)
        .put(DialogSafetyControlsJsa.class, (Provider) dialogSafetyControlsJsaSubcomponentFactoryProvider)
        .put(DialogConsequencesJsa.class, (Provider) dialogConsequencesJsaSubcomponentFactoryProvider)
        .put(DialogHazardsStopTheJob.class, (Provider) dialogHazardsStopTheJobSubcomponentFactoryProvider)
        .put(DialogSafetyControlsStopTheJob.class, (Provider) dialogSafetyControlsStopTheJobSubcomponentFactoryProvider)
        .put(DialogHazardsNearMiss.class, (Provider) dialogHazardsNearMissSubcomponentFactoryProvider)
        .put(DialogSafetyControlsNearMiss.class, (Provider) dialogSafetyControlsNearMissSubcomponentFactoryProvider)
        .put(DialogConsequencesIncident.class, (Provider) dialogConsequencesIncidentSubcomponentFactoryProvider)
        .put(DialogActions.class, (Provider) dialogActionsSubcomponentFactoryProvider)
        .put(DialogRiskBehaviors.class, (Provider) dialogRiskBehaviorsSubcomponentFactoryProvider)
        .put(DialogSignature.class, (Provider) dialogSignatureSubcomponentFactoryProvider)
        .put(DialogBusinessUnit.class, (Provider) dialogBusinessUnitSubcomponentFactoryProvider)
        .put(DialogLocation.class, (Provider) dialogLocationSubcomponentFactoryProvider)
        .build();
  }

  /**
   * Creates a new Activity dispatcher over the full map on each call. The empty string-keyed map
   * means lookups go by Class alone. For example, a HomeActivity passed to it finds
   * homeActivitySubcomponentFactoryProvider and is injected by HomeActivitySubcomponentImpl.
   */
  private DispatchingAndroidInjector<Activity> activityInjector() {
    return DispatchingAndroidInjector_Factory.newInstance(
        androidInjectorFactories(), ImmutableMap.<String, Provider<AndroidInjector.Factory<?>>>of());
  }

  /**
   * Builds the same map, but the dispatcher is typed for androidx Fragment. A fragment is matched
   * on its exact runtime class, and a class missing from the map makes DispatchingAndroidInjector
   * throw IllegalArgumentException instead of skipping injection.
   */
  private DispatchingAndroidInjector<Fragment> fragmentInjector() {
    return DispatchingAndroidInjector_Factory.newInstance(
        androidInjectorFactories(), ImmutableMap.<String, Provider<AndroidInjector.Factory<?>>>of());
  }

  /**
   * Assigns every provider field once. The 36 subcomponent-factory providers need nothing at
   * creation time, but the statements from applicationProvider onward must keep their order. Each
   * create call captures the provider objects passed to it, so moving a view model factory above
   * provideEnterpriseClientProvider would hand it null instead of a provider.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final ApiModule apiModuleParam, final Application applicationParam) {
    // Each anonymous provider delays creating a factory until a dispatcher asks for one. get()
    // returns a new factory object every time, and the factory holds no state, so one object per
    // lookup changes nothing about the result.
    this.homeActivitySubcomponentFactoryProvider =
        new Provider<ActivityModule_ContributeHomeActivity.HomeActivitySubcomponent.Factory>() {
          @Override
          public ActivityModule_ContributeHomeActivity.HomeActivitySubcomponent.Factory get() {
            // The factory is an inner class, so the subcomponents it creates read this component's
            // viewModelFactoryProvider at injection time, which is after initialize has finished.
            return new HomeActivitySubcomponentFactory();
          }};
    this.safetyFormListActivitySubcomponentFactoryProvider =
        new Provider<ActivityModule_ContributeJsaListActivity.SafetyFormListActivitySubcomponent.Factory>() {
          @Override
          public ActivityModule_ContributeJsaListActivity.SafetyFormListActivitySubcomponent.Factory get() {
            // Returns the top-level SafetyFormListActivitySubcomponentFactory declared in this
            // class.
            return new SafetyFormListActivitySubcomponentFactory();
          }};
    this.jsaListViewSubcomponentFactoryProvider =
        new Provider<FieldFormFragmentModule_ContributeJsaListFragment.JsaListViewSubcomponent.Factory>() {
          @Override
          public FieldFormFragmentModule_ContributeJsaListFragment.JsaListViewSubcomponent.Factory get() {
            // Dispatch example: JsaListView.class selects this provider, and the factory's
            // create(view) returns the top-level JsaListViewSubcomponentImpl, whose inject sets
            // the view model factory.
            return new JsaListViewSubcomponentFactory();
          }};
    this.jsaEditViewSubcomponentFactoryProvider =
        new Provider<FieldFormFragmentModule_ContributeJsaEditFragment.JsaEditViewSubcomponent.Factory>() {
          @Override
          public FieldFormFragmentModule_ContributeJsaEditFragment.JsaEditViewSubcomponent.Factory get() {
            return new JsaEditViewSubcomponentFactory();
          }};
    this.jsaPreviewViewSubcomponentFactoryProvider =
        new Provider<FieldFormFragmentModule_ContributeJsaPreviewFragment.JsaPreviewViewSubcomponent.Factory>() {
          @Override
          public FieldFormFragmentModule_ContributeJsaPreviewFragment.JsaPreviewViewSubcomponent.Factory get() {
            return new JsaPreviewViewSubcomponentFactory();
          }};
    this.stopTheJobListViewSubcomponentFactoryProvider =
        new Provider<FieldFormFragmentModule_ContributeStopTheJobListView.StopTheJobListViewSubcomponent.Factory>() {
          @Override
          public FieldFormFragmentModule_ContributeStopTheJobListView.StopTheJobListViewSubcomponent.Factory get() {
            return new StopTheJobListViewSubcomponentFactory();
          }};
    this.stopTheJobViewSubcomponentFactoryProvider =
        new Provider<FieldFormFragmentModule_ContributeStopTheJobView.StopTheJobViewSubcomponent.Factory>() {
          @Override
          public FieldFormFragmentModule_ContributeStopTheJobView.StopTheJobViewSubcomponent.Factory get() {
            return new StopTheJobViewSubcomponentFactory();
          }};
    this.nearMissListViewSubcomponentFactoryProvider =
        new Provider<FieldFormFragmentModule_ContributeNearMissListFragment.NearMissListViewSubcomponent.Factory>() {
          @Override
          public FieldFormFragmentModule_ContributeNearMissListFragment.NearMissListViewSubcomponent.Factory get() {
            return new NearMissListViewSubcomponentFactory();
          }};
    this.nearMissViewSubcomponentFactoryProvider =
        new Provider<FieldFormFragmentModule_ContributeNearMissFragment.NearMissViewSubcomponent.Factory>() {
          @Override
          public FieldFormFragmentModule_ContributeNearMissFragment.NearMissViewSubcomponent.Factory get() {
            return new NearMissViewSubcomponentFactory();
          }};
    this.incidentReportListViewSubcomponentFactoryProvider =
        new Provider<FieldFormFragmentModule_ContributeIncidentReportListView.IncidentReportListViewSubcomponent.Factory>() {
          @Override
          public FieldFormFragmentModule_ContributeIncidentReportListView.IncidentReportListViewSubcomponent.Factory get() {
            return new IncidentReportListViewSubcomponentFactory();
          }};
    this.incidentReportViewSubcomponentFactoryProvider =
        new Provider<FieldFormFragmentModule_ContributeIncidentReportView.IncidentReportViewSubcomponent.Factory>() {
          @Override
          public FieldFormFragmentModule_ContributeIncidentReportView.IncidentReportViewSubcomponent.Factory get() {
            return new IncidentReportViewSubcomponentFactory();
          }};
    this.safetyObservationListViewSubcomponentFactoryProvider =
        new Provider<FieldFormFragmentModule_ContributeSafetyObservationListView.SafetyObservationListViewSubcomponent.Factory>() {
          @Override
          public FieldFormFragmentModule_ContributeSafetyObservationListView.SafetyObservationListViewSubcomponent.Factory get() {
            return new SafetyObservationListViewSubcomponentFactory();
          }};
    this.safetyObservationViewSubcomponentFactoryProvider =
        new Provider<FieldFormFragmentModule_ContributeSafetyObservationView.SafetyObservationViewSubcomponent.Factory>() {
          @Override
          public FieldFormFragmentModule_ContributeSafetyObservationView.SafetyObservationViewSubcomponent.Factory get() {
            return new SafetyObservationViewSubcomponentFactory();
          }};
    this.afterActionReviewListViewSubcomponentFactoryProvider =
        new Provider<FieldFormFragmentModule_ContributeAfterActionReviewListView.AfterActionReviewListViewSubcomponent.Factory>() {
          @Override
          public FieldFormFragmentModule_ContributeAfterActionReviewListView.AfterActionReviewListViewSubcomponent.Factory get() {
            return new AfterActionReviewListViewSubcomponentFactory();
          }};
    this.afterActionReviewViewSubcomponentFactoryProvider =
        new Provider<FieldFormFragmentModule_ContributeAfterActionReviewEditor.AfterActionReviewViewSubcomponent.Factory>() {
          @Override
          public FieldFormFragmentModule_ContributeAfterActionReviewEditor.AfterActionReviewViewSubcomponent.Factory get() {
            return new AfterActionReviewViewSubcomponentFactory();
          }};
    this.jobStepTableFragmentSubcomponentFactoryProvider =
        new Provider<FieldFormFragmentModule_ContributeJobStepTableFragment.JobStepTableFragmentSubcomponent.Factory>() {
          @Override
          public FieldFormFragmentModule_ContributeJobStepTableFragment.JobStepTableFragmentSubcomponent.Factory get() {
            return new JobStepTableFragmentSubcomponentFactory();
          }};
    this.teamListFragmentSubcomponentFactoryProvider =
        new Provider<FieldFormFragmentModule_ContributeSignatureListFragment.TeamListFragmentSubcomponent.Factory>() {
          @Override
          public FieldFormFragmentModule_ContributeSignatureListFragment.TeamListFragmentSubcomponent.Factory get() {
            return new TeamListFragmentSubcomponentFactory();
          }};
    this.fieldFormsFragmentSubcomponentFactoryProvider =
        new Provider<HomeFragmentModule_ContributeFieldFormsFragment.FieldFormsFragmentSubcomponent.Factory>() {
          @Override
          public HomeFragmentModule_ContributeFieldFormsFragment.FieldFormsFragmentSubcomponent.Factory get() {
            // For a FieldFormsFragment under HomeActivity, the dispatcher HomeActivity receives
            // calls this get(), then create(fragment), then inject(fragment).
            return new FieldFormsFragmentSubcomponentFactory();
          }};
    this.emergencyContactsFragmentSubcomponentFactoryProvider =
        new Provider<HomeFragmentModule_ContributeEmergencyFragment.EmergencyContactsFragmentSubcomponent.Factory>() {
          @Override
          public HomeFragmentModule_ContributeEmergencyFragment.EmergencyContactsFragmentSubcomponent.Factory get() {
            return new EmergencyContactsFragmentSubcomponentFactory();
          }};
    this.documentationListFragmentSubcomponentFactoryProvider =
        new Provider<HomeFragmentModule_ContributeDocumentsFragment.DocumentationListFragmentSubcomponent.Factory>() {
          @Override
          public HomeFragmentModule_ContributeDocumentsFragment.DocumentationListFragmentSubcomponent.Factory get() {
            return new DocumentationListFragmentSubcomponentFactory();
          }};
    this.dialogTeamMembersSubcomponentFactoryProvider =
        new Provider<DialogFragmentModule_ContributeTeamMembersDialog.DialogTeamMembersSubcomponent.Factory>() {
          @Override
          public DialogFragmentModule_ContributeTeamMembersDialog.DialogTeamMembersSubcomponent.Factory get() {
            return new DialogTeamMembersSubcomponentFactory();
          }};
    this.dialogJobStepsSubcomponentFactoryProvider =
        new Provider<DialogFragmentModule_ContributeJobStepsDialog.DialogJobStepsSubcomponent.Factory>() {
          @Override
          public DialogFragmentModule_ContributeJobStepsDialog.DialogJobStepsSubcomponent.Factory get() {
            return new DialogJobStepsSubcomponentFactory();
          }};
    this.dialogKeyTasksSubcomponentFactoryProvider =
        new Provider<DialogFragmentModule_ContributeKeyTasksDialog.DialogKeyTasksSubcomponent.Factory>() {
          @Override
          public DialogFragmentModule_ContributeKeyTasksDialog.DialogKeyTasksSubcomponent.Factory get() {
            return new DialogKeyTasksSubcomponentFactory();
          }};
    this.dialogHazardsJsaSubcomponentFactoryProvider =
        new Provider<DialogFragmentModule_ContributeHazardsJsaDialog.DialogHazardsJsaSubcomponent.Factory>() {
          @Override
          public DialogFragmentModule_ContributeHazardsJsaDialog.DialogHazardsJsaSubcomponent.Factory get() {
            return new DialogHazardsJsaSubcomponentFactory();
          }};
    this.dialogSafetyControlsJsaSubcomponentFactoryProvider =
        new Provider<DialogFragmentModule_ContributeSafetyControlsJsaDialog.DialogSafetyControlsJsaSubcomponent.Factory>() {
          @Override
          public DialogFragmentModule_ContributeSafetyControlsJsaDialog.DialogSafetyControlsJsaSubcomponent.Factory get() {
            return new DialogSafetyControlsJsaSubcomponentFactory();
          }};
    this.dialogConsequencesJsaSubcomponentFactoryProvider =
        new Provider<DialogFragmentModule_ContributeConsequencesJsaDialog.DialogConsequencesJsaSubcomponent.Factory>() {
          @Override
          public DialogFragmentModule_ContributeConsequencesJsaDialog.DialogConsequencesJsaSubcomponent.Factory get() {
            return new DialogConsequencesJsaSubcomponentFactory();
          }};
    this.dialogHazardsStopTheJobSubcomponentFactoryProvider =
        new Provider<DialogFragmentModule_ContributeHazardsStopTheJobDialog.DialogHazardsStopTheJobSubcomponent.Factory>() {
          @Override
          public DialogFragmentModule_ContributeHazardsStopTheJobDialog.DialogHazardsStopTheJobSubcomponent.Factory get() {
            return new DialogHazardsStopTheJobSubcomponentFactory();
          }};
    this.dialogSafetyControlsStopTheJobSubcomponentFactoryProvider =
        new Provider<DialogFragmentModule_ContributeSafetyControlsStopTheJobDialog.DialogSafetyControlsStopTheJobSubcomponent.Factory>() {
          @Override
          public DialogFragmentModule_ContributeSafetyControlsStopTheJobDialog.DialogSafetyControlsStopTheJobSubcomponent.Factory get() {
            return new DialogSafetyControlsStopTheJobSubcomponentFactory();
          }};
    this.dialogHazardsNearMissSubcomponentFactoryProvider =
        new Provider<DialogFragmentModule_ContributeHazardsNearMissDialog.DialogHazardsNearMissSubcomponent.Factory>() {
          @Override
          public DialogFragmentModule_ContributeHazardsNearMissDialog.DialogHazardsNearMissSubcomponent.Factory get() {
            return new DialogHazardsNearMissSubcomponentFactory();
          }};
    this.dialogSafetyControlsNearMissSubcomponentFactoryProvider =
        new Provider<DialogFragmentModule_ContributeSafetyControlsNearMissDialog.DialogSafetyControlsNearMissSubcomponent.Factory>() {
          @Override
          public DialogFragmentModule_ContributeSafetyControlsNearMissDialog.DialogSafetyControlsNearMissSubcomponent.Factory get() {
            return new DialogSafetyControlsNearMissSubcomponentFactory();
          }};
    this.dialogConsequencesIncidentSubcomponentFactoryProvider =
        new Provider<DialogFragmentModule_ContributeConsequencesIncidentDialog.DialogConsequencesIncidentSubcomponent.Factory>() {
          @Override
          public DialogFragmentModule_ContributeConsequencesIncidentDialog.DialogConsequencesIncidentSubcomponent.Factory get() {
            return new DialogConsequencesIncidentSubcomponentFactory();
          }};
    this.dialogActionsSubcomponentFactoryProvider =
        new Provider<DialogFragmentModule_ContributeDialogActions.DialogActionsSubcomponent.Factory>() {
          @Override
          public DialogFragmentModule_ContributeDialogActions.DialogActionsSubcomponent.Factory get() {
            return new DialogActionsSubcomponentFactory();
          }};
    this.dialogRiskBehaviorsSubcomponentFactoryProvider =
        new Provider<DialogFragmentModule_ContributeDialogRiskBehaviors.DialogRiskBehaviorsSubcomponent.Factory>() {
          @Override
          public DialogFragmentModule_ContributeDialogRiskBehaviors.DialogRiskBehaviorsSubcomponent.Factory get() {
            return new DialogRiskBehaviorsSubcomponentFactory();
          }};
    this.dialogSignatureSubcomponentFactoryProvider =
        new Provider<DialogFragmentModule_ContributeDialogSignature.DialogSignatureSubcomponent.Factory>() {
          @Override
          public DialogFragmentModule_ContributeDialogSignature.DialogSignatureSubcomponent.Factory get() {
            // Still registered for DialogSignature, although its subcomponent sets nothing.
            // Removing this entry would make dispatching a DialogSignature throw instead of doing
            // nothing.
            return new DialogSignatureSubcomponentFactory();
          }};
    this.dialogBusinessUnitSubcomponentFactoryProvider =
        new Provider<DialogFragmentModule_ContributeDialogBusinessUnits.DialogBusinessUnitSubcomponent.Factory>() {
          @Override
          public DialogFragmentModule_ContributeDialogBusinessUnits.DialogBusinessUnitSubcomponent.Factory get() {
            return new DialogBusinessUnitSubcomponentFactory();
          }};
    this.dialogLocationSubcomponentFactoryProvider =
        new Provider<DialogFragmentModule_ContributeDialogLocation.DialogLocationSubcomponent.Factory>() {
          @Override
          public DialogFragmentModule_ContributeDialogLocation.DialogLocationSubcomponent.Factory get() {
            return new DialogLocationSubcomponentFactory();
          }};
    // Must come first, because the client provider and all nine view model factories receive this
    // provider object.
    this.applicationProvider = InstanceFactory.create(applicationParam);
    // Pairs the ApiModule created in build() with the application provider. Each view model
    // factory below receives this same client provider object.
    this.provideEnterpriseClientProvider = ApiModule_ProvideEnterpriseClientFactory.create(apiModuleParam, applicationProvider);
    // Every view model binding takes the same two inputs, the application provider and the client
    // provider, and resolves them only when its own get() runs.
    this.homeViewModelProvider = HomeViewModel_Factory.create(applicationProvider, provideEnterpriseClientProvider);
    this.jsaViewModelProvider = JsaViewModel_Factory.create(applicationProvider, provideEnterpriseClientProvider);
    this.stopTheJobViewModelProvider = StopTheJobViewModel_Factory.create(applicationProvider, provideEnterpriseClientProvider);
    this.nearMissViewModelProvider = NearMissViewModel_Factory.create(applicationProvider, provideEnterpriseClientProvider);
    this.incidentReportViewModelProvider = IncidentReportViewModel_Factory.create(applicationProvider, provideEnterpriseClientProvider);
    this.safetyObservationViewModelProvider = SafetyObservationViewModel_Factory.create(applicationProvider, provideEnterpriseClientProvider);
    this.afterActionReviewViewModelProvider = AfterActionReviewViewModel_Factory.create(applicationProvider, provideEnterpriseClientProvider);
    this.emergencyContactsViewModelProvider = EmergencyContactsViewModel_Factory.create(applicationProvider, provideEnterpriseClientProvider);
    this.documentationViewModelProvider = DocumentationViewModel_Factory.create(applicationProvider, provideEnterpriseClientProvider);
    // Builds the class-keyed map with an expected size of 9, which matches the nine puts. The raw
    // casts widen each specific provider to Provider<ViewModel>. Example: the entry for
    // StopTheJobViewModel.class is stopTheJobViewModelProvider, and its get() builds a
    // StopTheJobViewModel from the Application and a client.
    this.viewModelProvidersProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(9)
        .put(HomeViewModel.class, (Provider) homeViewModelProvider)
        .put(JsaViewModel.class, (Provider) jsaViewModelProvider)
        .put(StopTheJobViewModel.class, (Provider) stopTheJobViewModelProvider)
        .put(NearMissViewModel.class, (Provider) nearMissViewModelProvider)
        .put(IncidentReportViewModel.class, (Provider) incidentReportViewModelProvider)
        .put(SafetyObservationViewModel.class, (Provider) safetyObservationViewModelProvider)
        .put(AfterActionReviewViewModel.class, (Provider) afterActionReviewViewModelProvider)
        .put(EmergencyContactsViewModel.class, (Provider) emergencyContactsViewModelProvider)
        .put(DocumentationViewModel.class, (Provider) documentationViewModelProvider)
        .build();
    // Must come last, because ViewModelFactory_Factory captures the map provider. DoubleCheck
    // makes every later get() in any inject method return the ViewModelFactory created on first
    // use.
    this.viewModelFactoryProvider = DoubleCheck.provider((Provider) ViewModelFactory_Factory.create(viewModelProvidersProvider));
  }

  /**
   * Entry point for MainActivity. It receives only an Activity dispatcher and no view model
   * factory, unlike the other two activities.
   */
  @Override
  public void inject(MainActivity view) {
    injectMainActivity(view);
  }

  /**
   * Direct path for SafetyFormListActivity. It does the same work as
   * SafetyFormListActivitySubcomponentImpl does when the activity is reached through a dispatcher.
   */
  @Override
  public void inject(SafetyFormListActivity view) {
    injectSafetyFormListActivity(view);
  }

  /**
   * Direct path for HomeActivity, matching what HomeActivitySubcomponentImpl does when the
   * activity is reached through a dispatcher.
   */
  @Override
  public void inject(HomeActivity view) {
    injectHomeActivity(view);
  }

  /**
   * Each call builds a new map and a new dispatcher, so injecting the same MainActivity twice
   * replaces the field with an equal but distinct dispatcher.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    // activityInjector() is used here, not fragmentInjector(), because MainActivity's field holds
    // an Activity dispatcher.
    MainActivity_MembersInjector.injectDispatchingAndroidInjector(instance, activityInjector());
    return instance;
  }

  /**
   * Sets the fragment dispatcher and then the view model factory. The two assignments do not
   * depend on each other, and after the first get() anywhere in the component the factory is the
   * cached instance.
   */
  private SafetyFormListActivity injectSafetyFormListActivity(SafetyFormListActivity instance) {
    SafetyFormListActivity_MembersInjector.injectDispatchingAndroidInjector(instance, fragmentInjector());
    SafetyFormListActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  /**
   * The fields are set through BaseHomeActivity's members injector, so they are fields
   * HomeActivity inherits from that type.
   */
  private HomeActivity injectHomeActivity(HomeActivity instance) {
    BaseHomeActivity_MembersInjector.injectDispatchingAndroidInjector(instance, fragmentInjector());
    BaseHomeActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  /**
   * Fails with NullPointerException from Preconditions.checkNotNull when the activity is null.
   * Otherwise it builds a subcomponent that keeps no reference to the activity; the dispatcher
   * passes the same activity again to inject.
   */
  private final class HomeActivitySubcomponentFactory implements ActivityModule_ContributeHomeActivity.HomeActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ContributeHomeActivity.HomeActivitySubcomponent create(HomeActivity viewParam) {
      Preconditions.checkNotNull(viewParam);
      return new HomeActivitySubcomponentImpl(viewParam);
    }
  }

  /**
   * Null-checks the activity and creates the top-level SafetyFormListActivitySubcomponentImpl,
   * which builds its own fragment dispatcher when inject runs.
   */
  private final class SafetyFormListActivitySubcomponentFactory implements ActivityModule_ContributeJsaListActivity.SafetyFormListActivitySubcomponent.Factory {
    @Override
    public ActivityModule_ContributeJsaListActivity.SafetyFormListActivitySubcomponent create(SafetyFormListActivity viewParam) {
      Preconditions.checkNotNull(viewParam);
      return new SafetyFormListActivitySubcomponentImpl(viewParam);
    }
  }

  /**
   * Null-checks the view and creates the top-level JsaListViewSubcomponentImpl, which does not use
   * the nested one inside SafetyFormListActivitySubcomponentImpl.
   */
  private final class JsaListViewSubcomponentFactory implements FieldFormFragmentModule_ContributeJsaListFragment.JsaListViewSubcomponent.Factory {
    @Override
    public FieldFormFragmentModule_ContributeJsaListFragment.JsaListViewSubcomponent create(JsaListView viewParam) {
      Preconditions.checkNotNull(viewParam);
      return new JsaListViewSubcomponentImpl(viewParam);
    }
  }

  /**
   * Null-checks the JsaEditView and creates the top-level JsaEditViewSubcomponentImpl declared in
   * this class.
   */
  private final class JsaEditViewSubcomponentFactory implements FieldFormFragmentModule_ContributeJsaEditFragment.JsaEditViewSubcomponent.Factory {
    @Override
    public FieldFormFragmentModule_ContributeJsaEditFragment.JsaEditViewSubcomponent create(JsaEditView viewParam) {
      Preconditions.checkNotNull(viewParam);
      return new JsaEditViewSubcomponentImpl(viewParam);
    }
  }

  /**
   * Null-checks the preview view and creates the top-level JsaPreviewViewSubcomponentImpl declared
   * in this class.
   */
  private final class JsaPreviewViewSubcomponentFactory implements FieldFormFragmentModule_ContributeJsaPreviewFragment.JsaPreviewViewSubcomponent.Factory {
    @Override
    public FieldFormFragmentModule_ContributeJsaPreviewFragment.JsaPreviewViewSubcomponent create(JsaPreviewView viewParam) {
      Preconditions.checkNotNull(viewParam);
      return new JsaPreviewViewSubcomponentImpl(viewParam);
    }
  }

  /**
   * Null-checks the view and creates the top-level StopTheJobListViewSubcomponentImpl, which
   * injects through FormListView's injector.
   */
  private final class StopTheJobListViewSubcomponentFactory implements FieldFormFragmentModule_ContributeStopTheJobListView.StopTheJobListViewSubcomponent.Factory {
    @Override
    public FieldFormFragmentModule_ContributeStopTheJobListView.StopTheJobListViewSubcomponent create(StopTheJobListView viewParam) {
      Preconditions.checkNotNull(viewParam);
      return new StopTheJobListViewSubcomponentImpl(viewParam);
    }
  }

  /**
   * Null-checks the view and creates the top-level StopTheJobViewSubcomponentImpl, which injects
   * through SafetyFormView's injector.
   */
  private final class StopTheJobViewSubcomponentFactory implements FieldFormFragmentModule_ContributeStopTheJobView.StopTheJobViewSubcomponent.Factory {
    @Override
    public FieldFormFragmentModule_ContributeStopTheJobView.StopTheJobViewSubcomponent create(StopTheJobView viewParam) {
      Preconditions.checkNotNull(viewParam);
      return new StopTheJobViewSubcomponentImpl(viewParam);
    }
  }

  /**
   * Null-checks the view and creates the top-level NearMissListViewSubcomponentImpl declared in
   * this class.
   */
  private final class NearMissListViewSubcomponentFactory implements FieldFormFragmentModule_ContributeNearMissListFragment.NearMissListViewSubcomponent.Factory {
    @Override
    public FieldFormFragmentModule_ContributeNearMissListFragment.NearMissListViewSubcomponent create(NearMissListView viewParam) {
      Preconditions.checkNotNull(viewParam);
      return new NearMissListViewSubcomponentImpl(viewParam);
    }
  }

  /**
   * Null-checks the view and creates the top-level NearMissViewSubcomponentImpl declared in this
   * class.
   */
  private final class NearMissViewSubcomponentFactory implements FieldFormFragmentModule_ContributeNearMissFragment.NearMissViewSubcomponent.Factory {
    @Override
    public FieldFormFragmentModule_ContributeNearMissFragment.NearMissViewSubcomponent create(NearMissView viewParam) {
      Preconditions.checkNotNull(viewParam);
      return new NearMissViewSubcomponentImpl(viewParam);
    }
  }

  /**
   * Null-checks the view and creates the top-level IncidentReportListViewSubcomponentImpl declared
   * in this class.
   */
  private final class IncidentReportListViewSubcomponentFactory implements FieldFormFragmentModule_ContributeIncidentReportListView.IncidentReportListViewSubcomponent.Factory {
    @Override
    public FieldFormFragmentModule_ContributeIncidentReportListView.IncidentReportListViewSubcomponent create(IncidentReportListView viewParam) {
      Preconditions.checkNotNull(viewParam);
      return new IncidentReportListViewSubcomponentImpl(viewParam);
    }
  }

  /**
   * Null-checks the view and creates the top-level IncidentReportViewSubcomponentImpl declared in
   * this class.
   */
  private final class IncidentReportViewSubcomponentFactory implements FieldFormFragmentModule_ContributeIncidentReportView.IncidentReportViewSubcomponent.Factory {
    @Override
    public FieldFormFragmentModule_ContributeIncidentReportView.IncidentReportViewSubcomponent create(IncidentReportView viewParam) {
      Preconditions.checkNotNull(viewParam);
      return new IncidentReportViewSubcomponentImpl(viewParam);
    }
  }

  /**
   * Null-checks the view and creates the top-level SafetyObservationListViewSubcomponentImpl
   * declared in this class.
   */
  private final class SafetyObservationListViewSubcomponentFactory implements FieldFormFragmentModule_ContributeSafetyObservationListView.SafetyObservationListViewSubcomponent.Factory {
    @Override
    public FieldFormFragmentModule_ContributeSafetyObservationListView.SafetyObservationListViewSubcomponent create(SafetyObservationListView viewParam) {
      Preconditions.checkNotNull(viewParam);
      return new SafetyObservationListViewSubcomponentImpl(viewParam);
    }
  }

  /**
   * Null-checks the view and creates the top-level SafetyObservationViewSubcomponentImpl declared
   * in this class.
   */
  private final class SafetyObservationViewSubcomponentFactory implements FieldFormFragmentModule_ContributeSafetyObservationView.SafetyObservationViewSubcomponent.Factory {
    @Override
    public FieldFormFragmentModule_ContributeSafetyObservationView.SafetyObservationViewSubcomponent create(SafetyObservationView viewParam) {
      Preconditions.checkNotNull(viewParam);
      return new SafetyObservationViewSubcomponentImpl(viewParam);
    }
  }

  /**
   * Null-checks the view and creates the top-level AfterActionReviewListViewSubcomponentImpl
   * declared in this class.
   */
  private final class AfterActionReviewListViewSubcomponentFactory implements FieldFormFragmentModule_ContributeAfterActionReviewListView.AfterActionReviewListViewSubcomponent.Factory {
    @Override
    public FieldFormFragmentModule_ContributeAfterActionReviewListView.AfterActionReviewListViewSubcomponent create(AfterActionReviewListView viewParam) {
      Preconditions.checkNotNull(viewParam);
      return new AfterActionReviewListViewSubcomponentImpl(viewParam);
    }
  }

  /**
   * Null-checks the view and creates the top-level AfterActionReviewViewSubcomponentImpl declared
   * in this class.
   */
  private final class AfterActionReviewViewSubcomponentFactory implements FieldFormFragmentModule_ContributeAfterActionReviewEditor.AfterActionReviewViewSubcomponent.Factory {
    @Override
    public FieldFormFragmentModule_ContributeAfterActionReviewEditor.AfterActionReviewViewSubcomponent create(AfterActionReviewView viewParam) {
      Preconditions.checkNotNull(viewParam);
      return new AfterActionReviewViewSubcomponentImpl(viewParam);
    }
  }

  /**
   * Null-checks the fragment and creates the top-level JobStepTableFragmentSubcomponentImpl
   * declared in this class.
   */
  private final class JobStepTableFragmentSubcomponentFactory implements FieldFormFragmentModule_ContributeJobStepTableFragment.JobStepTableFragmentSubcomponent.Factory {
    @Override
    public FieldFormFragmentModule_ContributeJobStepTableFragment.JobStepTableFragmentSubcomponent create(JobStepTableFragment viewParam) {
      Preconditions.checkNotNull(viewParam);
      return new JobStepTableFragmentSubcomponentImpl(viewParam);
    }
  }

  /**
   * Null-checks the fragment and creates the top-level TeamListFragmentSubcomponentImpl declared
   * in this class.
   */
  private final class TeamListFragmentSubcomponentFactory implements FieldFormFragmentModule_ContributeSignatureListFragment.TeamListFragmentSubcomponent.Factory {
    @Override
    public FieldFormFragmentModule_ContributeSignatureListFragment.TeamListFragmentSubcomponent create(TeamListFragment viewParam) {
      Preconditions.checkNotNull(viewParam);
      return new TeamListFragmentSubcomponentImpl(viewParam);
    }
  }

  /**
   * Null-checks the fragment and creates the top-level FieldFormsFragmentSubcomponentImpl. This is
   * also the path taken from HomeActivitySubcomponentImpl's map, which reads the outer provider
   * field.
   */
  private final class FieldFormsFragmentSubcomponentFactory implements HomeFragmentModule_ContributeFieldFormsFragment.FieldFormsFragmentSubcomponent.Factory {
    @Override
    public HomeFragmentModule_ContributeFieldFormsFragment.FieldFormsFragmentSubcomponent create(FieldFormsFragment viewParam) {
      Preconditions.checkNotNull(viewParam);
      return new FieldFormsFragmentSubcomponentImpl(viewParam);
    }
  }

  /**
   * Null-checks the fragment and creates the top-level EmergencyContactsFragmentSubcomponentImpl
   * declared in this class.
   */
  private final class EmergencyContactsFragmentSubcomponentFactory implements HomeFragmentModule_ContributeEmergencyFragment.EmergencyContactsFragmentSubcomponent.Factory {
    @Override
    public HomeFragmentModule_ContributeEmergencyFragment.EmergencyContactsFragmentSubcomponent create(EmergencyContactsFragment viewParam) {
      Preconditions.checkNotNull(viewParam);
      return new EmergencyContactsFragmentSubcomponentImpl(viewParam);
    }
  }

  /**
   * Null-checks the fragment and creates the top-level DocumentationListFragmentSubcomponentImpl
   * declared in this class.
   */
  private final class DocumentationListFragmentSubcomponentFactory implements HomeFragmentModule_ContributeDocumentsFragment.DocumentationListFragmentSubcomponent.Factory {
    @Override
    public HomeFragmentModule_ContributeDocumentsFragment.DocumentationListFragmentSubcomponent create(DocumentationListFragment viewParam) {
      Preconditions.checkNotNull(viewParam);
      return new DocumentationListFragmentSubcomponentImpl(viewParam);
    }
  }

  /**
   * Null-checks the dialog and creates DialogTeamMembersSubcomponentImpl. Dialog factories name
   * their parameter viewParam or dialogParam, but both kinds behave the same way.
   */
  private final class DialogTeamMembersSubcomponentFactory implements DialogFragmentModule_ContributeTeamMembersDialog.DialogTeamMembersSubcomponent.Factory {
    @Override
    public DialogFragmentModule_ContributeTeamMembersDialog.DialogTeamMembersSubcomponent create(DialogTeamMembers viewParam) {
      Preconditions.checkNotNull(viewParam);
      return new DialogTeamMembersSubcomponentImpl(viewParam);
    }
  }

  /**
   * Null-checks the dialog and creates DialogJobStepsSubcomponentImpl.
   */
  private final class DialogJobStepsSubcomponentFactory implements DialogFragmentModule_ContributeJobStepsDialog.DialogJobStepsSubcomponent.Factory {
    @Override
    public DialogFragmentModule_ContributeJobStepsDialog.DialogJobStepsSubcomponent create(DialogJobSteps viewParam) {
      Preconditions.checkNotNull(viewParam);
      return new DialogJobStepsSubcomponentImpl(viewParam);
    }
  }

  /**
   * Null-checks the dialog and creates DialogKeyTasksSubcomponentImpl.
   */
  private final class DialogKeyTasksSubcomponentFactory implements DialogFragmentModule_ContributeKeyTasksDialog.DialogKeyTasksSubcomponent.Factory {
    @Override
    public DialogFragmentModule_ContributeKeyTasksDialog.DialogKeyTasksSubcomponent create(DialogKeyTasks viewParam) {
      Preconditions.checkNotNull(viewParam);
      return new DialogKeyTasksSubcomponentImpl(viewParam);
    }
  }

  /**
   * Null-checks the dialog and creates DialogHazardsJsaSubcomponentImpl.
   */
  private final class DialogHazardsJsaSubcomponentFactory implements DialogFragmentModule_ContributeHazardsJsaDialog.DialogHazardsJsaSubcomponent.Factory {
    @Override
    public DialogFragmentModule_ContributeHazardsJsaDialog.DialogHazardsJsaSubcomponent create(DialogHazardsJsa viewParam) {
      Preconditions.checkNotNull(viewParam);
      return new DialogHazardsJsaSubcomponentImpl(viewParam);
    }
  }

  /**
   * Null-checks the dialog and creates DialogSafetyControlsJsaSubcomponentImpl.
   */
  private final class DialogSafetyControlsJsaSubcomponentFactory implements DialogFragmentModule_ContributeSafetyControlsJsaDialog.DialogSafetyControlsJsaSubcomponent.Factory {
    @Override
    public DialogFragmentModule_ContributeSafetyControlsJsaDialog.DialogSafetyControlsJsaSubcomponent create(DialogSafetyControlsJsa viewParam) {
      Preconditions.checkNotNull(viewParam);
      return new DialogSafetyControlsJsaSubcomponentImpl(viewParam);
    }
  }

  /**
   * Null-checks the dialog and creates DialogConsequencesJsaSubcomponentImpl.
   */
  private final class DialogConsequencesJsaSubcomponentFactory implements DialogFragmentModule_ContributeConsequencesJsaDialog.DialogConsequencesJsaSubcomponent.Factory {
    @Override
    public DialogFragmentModule_ContributeConsequencesJsaDialog.DialogConsequencesJsaSubcomponent create(DialogConsequencesJsa viewParam) {
      Preconditions.checkNotNull(viewParam);
      return new DialogConsequencesJsaSubcomponentImpl(viewParam);
    }
  }

  /**
   * Null-checks the dialog and creates DialogHazardsStopTheJobSubcomponentImpl.
   */
  private final class DialogHazardsStopTheJobSubcomponentFactory implements DialogFragmentModule_ContributeHazardsStopTheJobDialog.DialogHazardsStopTheJobSubcomponent.Factory {
    @Override
    public DialogFragmentModule_ContributeHazardsStopTheJobDialog.DialogHazardsStopTheJobSubcomponent create(DialogHazardsStopTheJob viewParam) {
      Preconditions.checkNotNull(viewParam);
      return new DialogHazardsStopTheJobSubcomponentImpl(viewParam);
    }
  }

  /**
   * Null-checks the dialog and creates DialogSafetyControlsStopTheJobSubcomponentImpl.
   */
  private final class DialogSafetyControlsStopTheJobSubcomponentFactory implements DialogFragmentModule_ContributeSafetyControlsStopTheJobDialog.DialogSafetyControlsStopTheJobSubcomponent.Factory {
    @Override
    public DialogFragmentModule_ContributeSafetyControlsStopTheJobDialog.DialogSafetyControlsStopTheJobSubcomponent create(DialogSafetyControlsStopTheJob viewParam) {
      Preconditions.checkNotNull(viewParam);
      return new DialogSafetyControlsStopTheJobSubcomponentImpl(viewParam);
    }
  }

  /**
   * Null-checks the dialog and creates DialogHazardsNearMissSubcomponentImpl.
   */
  private final class DialogHazardsNearMissSubcomponentFactory implements DialogFragmentModule_ContributeHazardsNearMissDialog.DialogHazardsNearMissSubcomponent.Factory {
    @Override
    public DialogFragmentModule_ContributeHazardsNearMissDialog.DialogHazardsNearMissSubcomponent create(DialogHazardsNearMiss viewParam) {
      Preconditions.checkNotNull(viewParam);
      return new DialogHazardsNearMissSubcomponentImpl(viewParam);
    }
  }

  /**
   * Null-checks the dialog and creates DialogSafetyControlsNearMissSubcomponentImpl.
   */
  private final class DialogSafetyControlsNearMissSubcomponentFactory implements DialogFragmentModule_ContributeSafetyControlsNearMissDialog.DialogSafetyControlsNearMissSubcomponent.Factory {
    @Override
    public DialogFragmentModule_ContributeSafetyControlsNearMissDialog.DialogSafetyControlsNearMissSubcomponent create(DialogSafetyControlsNearMiss viewParam) {
      Preconditions.checkNotNull(viewParam);
      return new DialogSafetyControlsNearMissSubcomponentImpl(viewParam);
    }
  }

  /**
   * Null-checks the dialog and creates DialogConsequencesIncidentSubcomponentImpl.
   */
  private final class DialogConsequencesIncidentSubcomponentFactory implements DialogFragmentModule_ContributeConsequencesIncidentDialog.DialogConsequencesIncidentSubcomponent.Factory {
    @Override
    public DialogFragmentModule_ContributeConsequencesIncidentDialog.DialogConsequencesIncidentSubcomponent create(DialogConsequencesIncident viewParam) {
      Preconditions.checkNotNull(viewParam);
      return new DialogConsequencesIncidentSubcomponentImpl(viewParam);
    }
  }

  /**
   * Null-checks the dialog and creates DialogActionsSubcomponentImpl, which uses
   * DialogMultiSelect's injector.
   */
  private final class DialogActionsSubcomponentFactory implements DialogFragmentModule_ContributeDialogActions.DialogActionsSubcomponent.Factory {
    @Override
    public DialogFragmentModule_ContributeDialogActions.DialogActionsSubcomponent create(DialogActions dialogParam) {
      Preconditions.checkNotNull(dialogParam);
      return new DialogActionsSubcomponentImpl(dialogParam);
    }
  }

  /**
   * Null-checks the dialog and creates DialogRiskBehaviorsSubcomponentImpl, which uses
   * DialogMultiSelect's injector.
   */
  private final class DialogRiskBehaviorsSubcomponentFactory implements DialogFragmentModule_ContributeDialogRiskBehaviors.DialogRiskBehaviorsSubcomponent.Factory {
    @Override
    public DialogFragmentModule_ContributeDialogRiskBehaviors.DialogRiskBehaviorsSubcomponent create(DialogRiskBehaviors dialogParam) {
      Preconditions.checkNotNull(dialogParam);
      return new DialogRiskBehaviorsSubcomponentImpl(dialogParam);
    }
  }

  /**
   * Null-checks the dialog and creates DialogSignatureSubcomponentImpl. The null check still runs
   * even though that subcomponent's inject does nothing.
   */
  private final class DialogSignatureSubcomponentFactory implements DialogFragmentModule_ContributeDialogSignature.DialogSignatureSubcomponent.Factory {
    @Override
    public DialogFragmentModule_ContributeDialogSignature.DialogSignatureSubcomponent create(DialogSignature dialogParam) {
      Preconditions.checkNotNull(dialogParam);
      return new DialogSignatureSubcomponentImpl(dialogParam);
    }
  }

  /**
   * Null-checks the dialog and creates DialogBusinessUnitSubcomponentImpl, which uses
   * DialogBusinessUnit's own injector.
   */
  private final class DialogBusinessUnitSubcomponentFactory implements DialogFragmentModule_ContributeDialogBusinessUnits.DialogBusinessUnitSubcomponent.Factory {
    @Override
    public DialogFragmentModule_ContributeDialogBusinessUnits.DialogBusinessUnitSubcomponent create(DialogBusinessUnit dialogParam) {
      Preconditions.checkNotNull(dialogParam);
      return new DialogBusinessUnitSubcomponentImpl(dialogParam);
    }
  }

  /**
   * Null-checks the dialog and creates DialogLocationSubcomponentImpl, which uses DialogLocation's
   * own injector.
   */
  private final class DialogLocationSubcomponentFactory implements DialogFragmentModule_ContributeDialogLocation.DialogLocationSubcomponent.Factory {
    @Override
    public DialogFragmentModule_ContributeDialogLocation.DialogLocationSubcomponent create(DialogLocation dialogParam) {
      Preconditions.checkNotNull(dialogParam);
      return new DialogLocationSubcomponentImpl(dialogParam);
    }
  }

  /**
   * Subcomponent used when a dispatcher injects a HomeActivity. It builds its own copy of the
   * class map from the outer component's provider fields, so fragments under this activity resolve
   * to the same top-level subcomponent classes as anywhere else.
   */
  private final class HomeActivitySubcomponentImpl implements ActivityModule_ContributeHomeActivity.HomeActivitySubcomponent {
    /**
     * The activity is not stored, so this subcomponent carries no per-activity state, and creating
     * one per dispatch costs only the object.
     */
    private HomeActivitySubcomponentImpl(HomeActivity viewParam) {

    }

    /**
     * Contains the same 36 entries as the outer map, read through DaggerAppComponent.this. A key
     * added or removed in one copy must also change in the outer copy and in
     * SafetyFormListActivitySubcomponentImpl's copy, or the two injection paths for an activity
     * would resolve classes differently.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> androidInjectorFactories() {
      return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builder()
          .put(HomeActivity.class, (Provider) DaggerAppComponent.this.homeActivitySubcomponentFactoryProvider)
          .put(SafetyFormListActivity.class, (Provider) DaggerAppComponent.this.safetyFormListActivitySubcomponentFactoryProvider)
          .put(JsaListView.class, (Provider) DaggerAppComponent.this.jsaListViewSubcomponentFactoryProvider)
          .put(JsaEditView.class, (Provider) DaggerAppComponent.this.jsaEditViewSubcomponentFactoryProvider)
          .put(JsaPreviewView.class, (Provider) DaggerAppComponent.this.jsaPreviewViewSubcomponentFactoryProvider)
          .put(StopTheJobListView.class, (Provider) DaggerAppComponent.this.stopTheJobListViewSubcomponentFactoryProvider)
          .put(StopTheJobView.class, (Provider) DaggerAppComponent.this.stopTheJobViewSubcomponentFactoryProvider)
          .put(NearMissListView.class, (Provider) DaggerAppComponent.this.nearMissListViewSubcomponentFactoryProvider)
          .put(NearMissView.class, (Provider) DaggerAppComponent.this.nearMissViewSubcomponentFactoryProvider)
          .put(IncidentReportListView.class, (Provider) DaggerAppComponent.this.incidentReportListViewSubcomponentFactoryProvider)
          .put(IncidentReportView.class, (Provider) DaggerAppComponent.this.incidentReportViewSubcomponentFactoryProvider)
          .put(SafetyObservationListView.class, (Provider) DaggerAppComponent.this.safetyObservationListViewSubcomponentFactoryProvider)
          .put(SafetyObservationView.class, (Provider) DaggerAppComponent.this.safetyObservationViewSubcomponentFactoryProvider)
          .put(AfterActionReviewListView.class, (Provider) DaggerAppComponent.this.afterActionReviewListViewSubcomponentFactoryProvider)
          .put(AfterActionReviewView.class, (Provider) DaggerAppComponent.this.afterActionReviewViewSubcomponentFactoryProvider)
          .put(JobStepTableFragment.class, (Provider) DaggerAppComponent.this.jobStepTableFragmentSubcomponentFactoryProvider)
          .put(TeamListFragment.class, (Provider) DaggerAppComponent.this.teamListFragmentSubcomponentFactoryProvider)
          .put(FieldFormsFragment.class, (Provider) DaggerAppComponent.this.fieldFormsFragmentSubcomponentFactoryProvider)
          .put(EmergencyContactsFragment.class, (Provider) DaggerAppComponent.this.emergencyContactsFragmentSubcomponentFactoryProvider)
          .put(DocumentationListFragment.class, (Provider) DaggerAppComponent.this.documentationListFragmentSubcomponentFactoryProvider)
          .put(DialogTeamMembers.class, (Provider) DaggerAppComponent.this.dialogTeamMembersSubcomponentFactoryProvider)
          .put(DialogJobSteps.class, (Provider) DaggerAppComponent.this.dialogJobStepsSubcomponentFactoryProvider)
          .put(DialogKeyTasks.class, (Provider) DaggerAppComponent.this.dialogKeyTasksSubcomponentFactoryProvider)
          .put(DialogHazardsJsa.class, (Provider) DaggerAppComponent.this.dialogHazardsJsaSubcomponentFactoryProvider)
          .put(DialogSafetyControlsJsa.class, (Provider) DaggerAppComponent.this.dialogSafetyControlsJsaSubcomponentFactoryProvider)
          .put(DialogConsequencesJsa.class, (Provider) DaggerAppComponent.this.dialogConsequencesJsaSubcomponentFactoryProvider)
          .put(DialogHazardsStopTheJob.class, (Provider) DaggerAppComponent.this.dialogHazardsStopTheJobSubcomponentFactoryProvider)
          .put(DialogSafetyControlsStopTheJob.class, (Provider) DaggerAppComponent.this.dialogSafetyControlsStopTheJobSubcomponentFactoryProvider)
          .put(DialogHazardsNearMiss.class, (Provider) DaggerAppComponent.this.dialogHazardsNearMissSubcomponentFactoryProvider)
          .put(DialogSafetyControlsNearMiss.class, (Provider) DaggerAppComponent.this.dialogSafetyControlsNearMissSubcomponentFactoryProvider)
          .put(DialogConsequencesIncident.class, (Provider) DaggerAppComponent.this.dialogConsequencesIncidentSubcomponentFactoryProvider)
          .put(DialogActions.class, (Provider) DaggerAppComponent.this.dialogActionsSubcomponentFactoryProvider)
          .put(DialogRiskBehaviors.class, (Provider) DaggerAppComponent.this.dialogRiskBehaviorsSubcomponentFactoryProvider)
          .put(DialogSignature.class, (Provider) DaggerAppComponent.this.dialogSignatureSubcomponentFactoryProvider)
          .put(DialogBusinessUnit.class, (Provider) DaggerAppComponent.this.dialogBusinessUnitSubcomponentFactoryProvider)
          .put(DialogLocation.class, (Provider) DaggerAppComponent.this.dialogLocationSubcomponentFactoryProvider)
          .build();
    }

    /**
     * Builds a new fragment dispatcher from this subcomponent's map on each call. Class lookups
     * work the same way as in the outer fragmentInjector.
     */
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newInstance(
          androidInjectorFactories(), ImmutableMap.<String, Provider<AndroidInjector.Factory<?>>>of());
    }

    /**
     * Called by the Activity dispatcher after create, with the same HomeActivity that was passed
     * to create.
     */
    @Override
    public void inject(HomeActivity activity) {
      injectHomeActivity(activity);
    }

    private HomeActivity injectHomeActivity(HomeActivity instance) {
      // HomeActivity's fields live on BaseHomeActivity, so the base type's members injector sets
      // both of them.
      BaseHomeActivity_MembersInjector.injectDispatchingAndroidInjector(instance, fragmentInjector());
      // viewModelFactoryProvider here is the outer component's field, so this activity receives
      // the same cached ViewModelFactory as any screen injected directly.
      BaseHomeActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Sets FieldFormsFragment's view model factory from the outer component's cached instance. It
     * does the same work as the top-level class with the same name.
     */
    private final class FieldFormsFragmentSubcomponentImpl implements HomeFragmentModule_ContributeFieldFormsFragment.FieldFormsFragmentSubcomponent {
      /**
       * No field is kept from the fragment, so this subcomponent holds no state.
       */
      private FieldFormsFragmentSubcomponentImpl(FieldFormsFragment viewParam) {

      }

      @Override
      public void inject(FieldFormsFragment fragment) {
        injectFieldFormsFragment(fragment);
      }

      private FieldFormsFragment injectFieldFormsFragment(FieldFormsFragment instance) {
        // Passes the outer component's cached ViewModelFactory to FieldFormsFragment's own members
        // injector.
        FieldFormsFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Rejects a null fragment with NullPointerException, then returns the nested
     * FieldFormsFragmentSubcomponentImpl declared just above.
     */
    private final class FieldFormsFragmentSubcomponentFactory implements HomeFragmentModule_ContributeFieldFormsFragment.FieldFormsFragmentSubcomponent.Factory {
      @Override
      public HomeFragmentModule_ContributeFieldFormsFragment.FieldFormsFragmentSubcomponent create(FieldFormsFragment viewParam) {
        Preconditions.checkNotNull(viewParam);
        return new FieldFormsFragmentSubcomponentImpl(viewParam);
      }
    }

    /**
     * Sets EmergencyContactsFragment's view model factory from the outer cached instance, the same
     * work as the top-level class with the same name.
     */
    private final class EmergencyContactsFragmentSubcomponentImpl implements HomeFragmentModule_ContributeEmergencyFragment.EmergencyContactsFragmentSubcomponent {
      private EmergencyContactsFragmentSubcomponentImpl(EmergencyContactsFragment viewParam) {

      }

      @Override
      public void inject(EmergencyContactsFragment fragment) {
        injectEmergencyContactsFragment(fragment);
      }

      private EmergencyContactsFragment injectEmergencyContactsFragment(EmergencyContactsFragment instance) {
        // Passes the outer component's cached ViewModelFactory to EmergencyContactsFragment's own
        // members injector.
        EmergencyContactsFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Null-checks the fragment and returns the nested EmergencyContactsFragmentSubcomponentImpl
     * declared just above.
     */
    private final class EmergencyContactsFragmentSubcomponentFactory implements HomeFragmentModule_ContributeEmergencyFragment.EmergencyContactsFragmentSubcomponent.Factory {
      @Override
      public HomeFragmentModule_ContributeEmergencyFragment.EmergencyContactsFragmentSubcomponent create(EmergencyContactsFragment viewParam) {
        Preconditions.checkNotNull(viewParam);
        return new EmergencyContactsFragmentSubcomponentImpl(viewParam);
      }
    }

    /**
     * Sets DocumentationListFragment's view model factory from the outer cached instance, the same
     * work as the top-level class with the same name.
     */
    private final class DocumentationListFragmentSubcomponentImpl implements HomeFragmentModule_ContributeDocumentsFragment.DocumentationListFragmentSubcomponent {
      private DocumentationListFragmentSubcomponentImpl(DocumentationListFragment viewParam) {

      }

      @Override
      public void inject(DocumentationListFragment fragment) {
        injectDocumentationListFragment(fragment);
      }

      private DocumentationListFragment injectDocumentationListFragment(DocumentationListFragment instance) {
        // Passes the outer component's cached ViewModelFactory to DocumentationListFragment's own
        // members injector.
        DocumentationListFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Null-checks the fragment and returns the nested DocumentationListFragmentSubcomponentImpl
     * declared just above.
     */
    private final class DocumentationListFragmentSubcomponentFactory implements HomeFragmentModule_ContributeDocumentsFragment.DocumentationListFragmentSubcomponent.Factory {
      @Override
      public HomeFragmentModule_ContributeDocumentsFragment.DocumentationListFragmentSubcomponent create(DocumentationListFragment viewParam) {
        Preconditions.checkNotNull(viewParam);
        return new DocumentationListFragmentSubcomponentImpl(viewParam);
      }
    }
  }

  /**
   * Subcomponent used when a dispatcher injects a SafetyFormListActivity. Its inject sets a
   * fragment dispatcher built from its own copy of the class map, plus the shared view model
   * factory.
   */
  private final class SafetyFormListActivitySubcomponentImpl implements ActivityModule_ContributeJsaListActivity.SafetyFormListActivitySubcomponent {
    /**
     * Keeps nothing from the activity; every dependency it supplies comes from the outer
     * component.
     */
    private SafetyFormListActivitySubcomponentImpl(SafetyFormListActivity viewParam) {

    }

    /**
     * A third copy of the 36-entry map, again read through DaggerAppComponent.this. Entries must
     * stay in step with the outer copy and with HomeActivitySubcomponentImpl's copy.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> androidInjectorFactories() {
      return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builder()
          .put(HomeActivity.class, (Provider) DaggerAppComponent.this.homeActivitySubcomponentFactoryProvider)
          .put(SafetyFormListActivity.class, (Provider) DaggerAppComponent.this.safetyFormListActivitySubcomponentFactoryProvider)
          .put(JsaListView.class, (Provider) DaggerAppComponent.this.jsaListViewSubcomponentFactoryProvider)
          .put(JsaEditView.class, (Provider) DaggerAppComponent.this.jsaEditViewSubcomponentFactoryProvider)
          .put(JsaPreviewView.class, (Provider) DaggerAppComponent.this.jsaPreviewViewSubcomponentFactoryProvider)
          .put(StopTheJobListView.class, (Provider) DaggerAppComponent.this.stopTheJobListViewSubcomponentFactoryProvider)
          .put(StopTheJobView.class, (Provider) DaggerAppComponent.this.stopTheJobViewSubcomponentFactoryProvider)
          .put(NearMissListView.class, (Provider) DaggerAppComponent.this.nearMissListViewSubcomponentFactoryProvider)
          .put(NearMissView.class, (Provider) DaggerAppComponent.this.nearMissViewSubcomponentFactoryProvider)
          .put(IncidentReportListView.class, (Provider) DaggerAppComponent.this.incidentReportListViewSubcomponentFactoryProvider)
          .put(IncidentReportView.class, (Provider) DaggerAppComponent.this.incidentReportViewSubcomponentFactoryProvider)
          .put(SafetyObservationListView.class, (Provider) DaggerAppComponent.this.safetyObservationListViewSubcomponentFactoryProvider)
          .put(SafetyObservationView.class, (Provider) DaggerAppComponent.this.safetyObservationViewSubcomponentFactoryProvider)
          .put(AfterActionReviewListView.class, (Provider) DaggerAppComponent.this.afterActionReviewListViewSubcomponentFactoryProvider)
          .put(AfterActionReviewView.class, (Provider) DaggerAppComponent.this.afterActionReviewViewSubcomponentFactoryProvider)
          .put(JobStepTableFragment.class, (Provider) DaggerAppComponent.this.jobStepTableFragmentSubcomponentFactoryProvider)
          .put(TeamListFragment.class, (Provider) DaggerAppComponent.this.teamListFragmentSubcomponentFactoryProvider)
          .put(FieldFormsFragment.class, (Provider) DaggerAppComponent.this.fieldFormsFragmentSubcomponentFactoryProvider)
          .put(EmergencyContactsFragment.class, (Provider) DaggerAppComponent.this.emergencyContactsFragmentSubcomponentFactoryProvider)
          .put(DocumentationListFragment.class, (Provider) DaggerAppComponent.this.documentationListFragmentSubcomponentFactoryProvider)
          .put(DialogTeamMembers.class, (Provider) DaggerAppComponent.this.dialogTeamMembersSubcomponentFactoryProvider)
          .put(DialogJobSteps.class, (Provider) DaggerAppComponent.this.dialogJobStepsSubcomponentFactoryProvider)
          .put(DialogKeyTasks.class, (Provider) DaggerAppComponent.this.dialogKeyTasksSubcomponentFactoryProvider)
          .put(DialogHazardsJsa.class, (Provider) DaggerAppComponent.this.dialogHazardsJsaSubcomponentFactoryProvider)
          .put(DialogSafetyControlsJsa.class, (Provider) DaggerAppComponent.this.dialogSafetyControlsJsaSubcomponentFactoryProvider)
          .put(DialogConsequencesJsa.class, (Provider) DaggerAppComponent.this.dialogConsequencesJsaSubcomponentFactoryProvider)
          .put(DialogHazardsStopTheJob.class, (Provider) DaggerAppComponent.this.dialogHazardsStopTheJobSubcomponentFactoryProvider)
          .put(DialogSafetyControlsStopTheJob.class, (Provider) DaggerAppComponent.this.dialogSafetyControlsStopTheJobSubcomponentFactoryProvider)
          .put(DialogHazardsNearMiss.class, (Provider) DaggerAppComponent.this.dialogHazardsNearMissSubcomponentFactoryProvider)
          .put(DialogSafetyControlsNearMiss.class, (Provider) DaggerAppComponent.this.dialogSafetyControlsNearMissSubcomponentFactoryProvider)
          .put(DialogConsequencesIncident.class, (Provider) DaggerAppComponent.this.dialogConsequencesIncidentSubcomponentFactoryProvider)
          .put(DialogActions.class, (Provider) DaggerAppComponent.this.dialogActionsSubcomponentFactoryProvider)
          .put(DialogRiskBehaviors.class, (Provider) DaggerAppComponent.this.dialogRiskBehaviorsSubcomponentFactoryProvider)
          .put(DialogSignature.class, (Provider) DaggerAppComponent.this.dialogSignatureSubcomponentFactoryProvider)
          .put(DialogBusinessUnit.class, (Provider) DaggerAppComponent.this.dialogBusinessUnitSubcomponentFactoryProvider)
          .put(DialogLocation.class, (Provider) DaggerAppComponent.this.dialogLocationSubcomponentFactoryProvider)
          .build();
    }

    /**
     * Fresh fragment dispatcher over this subcomponent's map. A JsaEditView passed to it resolves
     * through JsaEditView.class to the top-level JsaEditViewSubcomponentImpl.
     */
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newInstance(
          androidInjectorFactories(), ImmutableMap.<String, Provider<AndroidInjector.Factory<?>>>of());
    }

    /**
     * Reached from the Activity dispatcher after create, with the same activity instance that was
     * passed to create.
     */
    @Override
    public void inject(SafetyFormListActivity activity) {
      injectSafetyFormListActivity(activity);
    }

    private SafetyFormListActivity injectSafetyFormListActivity(SafetyFormListActivity instance) {
      // The dispatcher assignment and the factory assignment are independent, and both go through
      // SafetyFormListActivity's own members injector.
      SafetyFormListActivity_MembersInjector.injectDispatchingAndroidInjector(instance, fragmentInjector());
      SafetyFormListActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Nested list-view subcomponent that sets JsaListView's view model factory through
     * FormListView's injector, like its top-level namesake.
     */
    private final class JsaListViewSubcomponentImpl implements FieldFormFragmentModule_ContributeJsaListFragment.JsaListViewSubcomponent {
      private JsaListViewSubcomponentImpl(JsaListView viewParam) {

      }

      @Override
      public void inject(JsaListView view) {
        injectJsaListView(view);
      }

      private JsaListView injectJsaListView(JsaListView instance) {
        // FormListView's injector sets a field declared on that type, so the same call works for
        // every list view that is a FormListView.
        FormListView_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Null-checks the view and returns the nested JsaListViewSubcomponentImpl declared just above.
     */
    private final class JsaListViewSubcomponentFactory implements FieldFormFragmentModule_ContributeJsaListFragment.JsaListViewSubcomponent.Factory {
      @Override
      public FieldFormFragmentModule_ContributeJsaListFragment.JsaListViewSubcomponent create(JsaListView viewParam) {
        Preconditions.checkNotNull(viewParam);
        return new JsaListViewSubcomponentImpl(viewParam);
      }
    }

    /**
     * Nested subcomponent that fills JsaEditView through SafetyFormView's members injector.
     */
    private final class JsaEditViewSubcomponentImpl implements FieldFormFragmentModule_ContributeJsaEditFragment.JsaEditViewSubcomponent {
      private JsaEditViewSubcomponentImpl(JsaEditView viewParam) {

      }

      @Override
      public void inject(JsaEditView view) {
        injectJsaEditView(view);
      }

      private JsaEditView injectJsaEditView(JsaEditView instance) {
        SafetyFormView_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Null-checks the view and returns the nested JsaEditViewSubcomponentImpl declared just above.
     */
    private final class JsaEditViewSubcomponentFactory implements FieldFormFragmentModule_ContributeJsaEditFragment.JsaEditViewSubcomponent.Factory {
      @Override
      public FieldFormFragmentModule_ContributeJsaEditFragment.JsaEditViewSubcomponent create(JsaEditView viewParam) {
        Preconditions.checkNotNull(viewParam);
        return new JsaEditViewSubcomponentImpl(viewParam);
      }
    }

    /**
     * Nested subcomponent that fills JsaPreviewView through its own members injector.
     */
    private final class JsaPreviewViewSubcomponentImpl implements FieldFormFragmentModule_ContributeJsaPreviewFragment.JsaPreviewViewSubcomponent {
      private JsaPreviewViewSubcomponentImpl(JsaPreviewView viewParam) {

      }

      @Override
      public void inject(JsaPreviewView view) {
        injectJsaPreviewView(view);
      }

      private JsaPreviewView injectJsaPreviewView(JsaPreviewView instance) {
        JsaPreviewView_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Null-checks the view and returns the nested JsaPreviewViewSubcomponentImpl declared just
     * above.
     */
    private final class JsaPreviewViewSubcomponentFactory implements FieldFormFragmentModule_ContributeJsaPreviewFragment.JsaPreviewViewSubcomponent.Factory {
      @Override
      public FieldFormFragmentModule_ContributeJsaPreviewFragment.JsaPreviewViewSubcomponent create(JsaPreviewView viewParam) {
        Preconditions.checkNotNull(viewParam);
        return new JsaPreviewViewSubcomponentImpl(viewParam);
      }
    }

    /**
     * Nested subcomponent that fills StopTheJobListView through FormListView's injector.
     */
    private final class StopTheJobListViewSubcomponentImpl implements FieldFormFragmentModule_ContributeStopTheJobListView.StopTheJobListViewSubcomponent {
      private StopTheJobListViewSubcomponentImpl(StopTheJobListView viewParam) {

      }

      @Override
      public void inject(StopTheJobListView view) {
        injectStopTheJobListView(view);
      }

      private StopTheJobListView injectStopTheJobListView(StopTheJobListView instance) {
        FormListView_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Null-checks the view and returns the nested StopTheJobListViewSubcomponentImpl declared just
     * above.
     */
    private final class StopTheJobListViewSubcomponentFactory implements FieldFormFragmentModule_ContributeStopTheJobListView.StopTheJobListViewSubcomponent.Factory {
      @Override
      public FieldFormFragmentModule_ContributeStopTheJobListView.StopTheJobListViewSubcomponent create(StopTheJobListView viewParam) {
        Preconditions.checkNotNull(viewParam);
        return new StopTheJobListViewSubcomponentImpl(viewParam);
      }
    }

    /**
     * Nested subcomponent that fills StopTheJobView through SafetyFormView's injector.
     */
    private final class StopTheJobViewSubcomponentImpl implements FieldFormFragmentModule_ContributeStopTheJobView.StopTheJobViewSubcomponent {
      private StopTheJobViewSubcomponentImpl(StopTheJobView viewParam) {

      }

      @Override
      public void inject(StopTheJobView view) {
        injectStopTheJobView(view);
      }

      private StopTheJobView injectStopTheJobView(StopTheJobView instance) {
        SafetyFormView_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Null-checks the view and returns the nested StopTheJobViewSubcomponentImpl declared just
     * above.
     */
    private final class StopTheJobViewSubcomponentFactory implements FieldFormFragmentModule_ContributeStopTheJobView.StopTheJobViewSubcomponent.Factory {
      @Override
      public FieldFormFragmentModule_ContributeStopTheJobView.StopTheJobViewSubcomponent create(StopTheJobView viewParam) {
        Preconditions.checkNotNull(viewParam);
        return new StopTheJobViewSubcomponentImpl(viewParam);
      }
    }

    /**
     * Nested subcomponent that fills NearMissListView through FormListView's injector.
     */
    private final class NearMissListViewSubcomponentImpl implements FieldFormFragmentModule_ContributeNearMissListFragment.NearMissListViewSubcomponent {
      private NearMissListViewSubcomponentImpl(NearMissListView viewParam) {

      }

      @Override
      public void inject(NearMissListView view) {
        injectNearMissListView(view);
      }

      private NearMissListView injectNearMissListView(NearMissListView instance) {
        FormListView_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Null-checks the view and returns the nested NearMissListViewSubcomponentImpl declared just
     * above.
     */
    private final class NearMissListViewSubcomponentFactory implements FieldFormFragmentModule_ContributeNearMissListFragment.NearMissListViewSubcomponent.Factory {
      @Override
      public FieldFormFragmentModule_ContributeNearMissListFragment.NearMissListViewSubcomponent create(NearMissListView viewParam) {
        Preconditions.checkNotNull(viewParam);
        return new NearMissListViewSubcomponentImpl(viewParam);
      }
    }

    /**
     * Nested subcomponent that fills NearMissView through SafetyFormView's injector.
     */
    private final class NearMissViewSubcomponentImpl implements FieldFormFragmentModule_ContributeNearMissFragment.NearMissViewSubcomponent {
      private NearMissViewSubcomponentImpl(NearMissView viewParam) {

      }

      @Override
      public void inject(NearMissView view) {
        injectNearMissView(view);
      }

      private NearMissView injectNearMissView(NearMissView instance) {
        SafetyFormView_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Null-checks the view and returns the nested NearMissViewSubcomponentImpl declared just
     * above.
     */
    private final class NearMissViewSubcomponentFactory implements FieldFormFragmentModule_ContributeNearMissFragment.NearMissViewSubcomponent.Factory {
      @Override
      public FieldFormFragmentModule_ContributeNearMissFragment.NearMissViewSubcomponent create(NearMissView viewParam) {
        Preconditions.checkNotNull(viewParam);
        return new NearMissViewSubcomponentImpl(viewParam);
      }
    }

    /**
     * Nested subcomponent that fills IncidentReportListView through FormListView's injector.
     */
    private final class IncidentReportListViewSubcomponentImpl implements FieldFormFragmentModule_ContributeIncidentReportListView.IncidentReportListViewSubcomponent {
      private IncidentReportListViewSubcomponentImpl(IncidentReportListView viewParam) {

      }

      @Override
      public void inject(IncidentReportListView view) {
        injectIncidentReportListView(view);
      }

      private IncidentReportListView injectIncidentReportListView(IncidentReportListView instance) {
        FormListView_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Null-checks the view and returns the nested IncidentReportListViewSubcomponentImpl declared
     * just above.
     */
    private final class IncidentReportListViewSubcomponentFactory implements FieldFormFragmentModule_ContributeIncidentReportListView.IncidentReportListViewSubcomponent.Factory {
      @Override
      public FieldFormFragmentModule_ContributeIncidentReportListView.IncidentReportListViewSubcomponent create(IncidentReportListView viewParam) {
        Preconditions.checkNotNull(viewParam);
        return new IncidentReportListViewSubcomponentImpl(viewParam);
      }
    }

    /**
     * Nested subcomponent that fills IncidentReportView through SafetyFormView's injector.
     */
    private final class IncidentReportViewSubcomponentImpl implements FieldFormFragmentModule_ContributeIncidentReportView.IncidentReportViewSubcomponent {
      private IncidentReportViewSubcomponentImpl(IncidentReportView viewParam) {

      }

      @Override
      public void inject(IncidentReportView view) {
        injectIncidentReportView(view);
      }

      private IncidentReportView injectIncidentReportView(IncidentReportView instance) {
        SafetyFormView_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Null-checks the view and returns the nested IncidentReportViewSubcomponentImpl declared just
     * above.
     */
    private final class IncidentReportViewSubcomponentFactory implements FieldFormFragmentModule_ContributeIncidentReportView.IncidentReportViewSubcomponent.Factory {
      @Override
      public FieldFormFragmentModule_ContributeIncidentReportView.IncidentReportViewSubcomponent create(IncidentReportView viewParam) {
        Preconditions.checkNotNull(viewParam);
        return new IncidentReportViewSubcomponentImpl(viewParam);
      }
    }

    /**
     * Nested subcomponent that fills SafetyObservationListView through FormListView's injector.
     */
    private final class SafetyObservationListViewSubcomponentImpl implements FieldFormFragmentModule_ContributeSafetyObservationListView.SafetyObservationListViewSubcomponent {
      private SafetyObservationListViewSubcomponentImpl(SafetyObservationListView viewParam) {

      }

      @Override
      public void inject(SafetyObservationListView view) {
        injectSafetyObservationListView(view);
      }

      private SafetyObservationListView injectSafetyObservationListView(SafetyObservationListView instance) {
        FormListView_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Null-checks the view and returns the nested SafetyObservationListViewSubcomponentImpl
     * declared just above.
     */
    private final class SafetyObservationListViewSubcomponentFactory implements FieldFormFragmentModule_ContributeSafetyObservationListView.SafetyObservationListViewSubcomponent.Factory {
      @Override
      public FieldFormFragmentModule_ContributeSafetyObservationListView.SafetyObservationListViewSubcomponent create(SafetyObservationListView viewParam) {
        Preconditions.checkNotNull(viewParam);
        return new SafetyObservationListViewSubcomponentImpl(viewParam);
      }
    }

    /**
     * Nested subcomponent that fills SafetyObservationView through SafetyFormView's injector.
     */
    private final class SafetyObservationViewSubcomponentImpl implements FieldFormFragmentModule_ContributeSafetyObservationView.SafetyObservationViewSubcomponent {
      private SafetyObservationViewSubcomponentImpl(SafetyObservationView viewParam) {

      }

      @Override
      public void inject(SafetyObservationView view) {
        injectSafetyObservationView(view);
      }

      private SafetyObservationView injectSafetyObservationView(SafetyObservationView instance) {
        SafetyFormView_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Null-checks the view and returns the nested SafetyObservationViewSubcomponentImpl declared
     * just above.
     */
    private final class SafetyObservationViewSubcomponentFactory implements FieldFormFragmentModule_ContributeSafetyObservationView.SafetyObservationViewSubcomponent.Factory {
      @Override
      public FieldFormFragmentModule_ContributeSafetyObservationView.SafetyObservationViewSubcomponent create(SafetyObservationView viewParam) {
        Preconditions.checkNotNull(viewParam);
        return new SafetyObservationViewSubcomponentImpl(viewParam);
      }
    }

    /**
     * Nested subcomponent that fills AfterActionReviewListView through FormListView's injector.
     */
    private final class AfterActionReviewListViewSubcomponentImpl implements FieldFormFragmentModule_ContributeAfterActionReviewListView.AfterActionReviewListViewSubcomponent {
      private AfterActionReviewListViewSubcomponentImpl(AfterActionReviewListView viewParam) {

      }

      @Override
      public void inject(AfterActionReviewListView view) {
        injectAfterActionReviewListView(view);
      }

      private AfterActionReviewListView injectAfterActionReviewListView(AfterActionReviewListView instance) {
        FormListView_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Null-checks the view and returns the nested AfterActionReviewListViewSubcomponentImpl
     * declared just above.
     */
    private final class AfterActionReviewListViewSubcomponentFactory implements FieldFormFragmentModule_ContributeAfterActionReviewListView.AfterActionReviewListViewSubcomponent.Factory {
      @Override
      public FieldFormFragmentModule_ContributeAfterActionReviewListView.AfterActionReviewListViewSubcomponent create(AfterActionReviewListView viewParam) {
        Preconditions.checkNotNull(viewParam);
        return new AfterActionReviewListViewSubcomponentImpl(viewParam);
      }
    }

    /**
     * Nested subcomponent that fills AfterActionReviewView through SafetyFormView's injector.
     */
    private final class AfterActionReviewViewSubcomponentImpl implements FieldFormFragmentModule_ContributeAfterActionReviewEditor.AfterActionReviewViewSubcomponent {
      private AfterActionReviewViewSubcomponentImpl(AfterActionReviewView viewParam) {

      }

      @Override
      public void inject(AfterActionReviewView view) {
        injectAfterActionReviewView(view);
      }

      private AfterActionReviewView injectAfterActionReviewView(AfterActionReviewView instance) {
        SafetyFormView_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Null-checks the view and returns the nested AfterActionReviewViewSubcomponentImpl declared
     * just above.
     */
    private final class AfterActionReviewViewSubcomponentFactory implements FieldFormFragmentModule_ContributeAfterActionReviewEditor.AfterActionReviewViewSubcomponent.Factory {
      @Override
      public FieldFormFragmentModule_ContributeAfterActionReviewEditor.AfterActionReviewViewSubcomponent create(AfterActionReviewView viewParam) {
        Preconditions.checkNotNull(viewParam);
        return new AfterActionReviewViewSubcomponentImpl(viewParam);
      }
    }

    /**
     * Nested subcomponent that fills JobStepTableFragment through its own members injector.
     */
    private final class JobStepTableFragmentSubcomponentImpl implements FieldFormFragmentModule_ContributeJobStepTableFragment.JobStepTableFragmentSubcomponent {
      private JobStepTableFragmentSubcomponentImpl(JobStepTableFragment viewParam) {

      }

      @Override
      public void inject(JobStepTableFragment fragment) {
        injectJobStepTableFragment(fragment);
      }

      private JobStepTableFragment injectJobStepTableFragment(JobStepTableFragment instance) {
        JobStepTableFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Null-checks the fragment and returns the nested JobStepTableFragmentSubcomponentImpl
     * declared just above.
     */
    private final class JobStepTableFragmentSubcomponentFactory implements FieldFormFragmentModule_ContributeJobStepTableFragment.JobStepTableFragmentSubcomponent.Factory {
      @Override
      public FieldFormFragmentModule_ContributeJobStepTableFragment.JobStepTableFragmentSubcomponent create(JobStepTableFragment viewParam) {
        Preconditions.checkNotNull(viewParam);
        return new JobStepTableFragmentSubcomponentImpl(viewParam);
      }
    }

    /**
     * Nested subcomponent that fills TeamListFragment through its own members injector.
     */
    private final class TeamListFragmentSubcomponentImpl implements FieldFormFragmentModule_ContributeSignatureListFragment.TeamListFragmentSubcomponent {
      private TeamListFragmentSubcomponentImpl(TeamListFragment viewParam) {

      }

      @Override
      public void inject(TeamListFragment fragment) {
        injectTeamListFragment(fragment);
      }

      private TeamListFragment injectTeamListFragment(TeamListFragment instance) {
        TeamListFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Null-checks the fragment and returns the nested TeamListFragmentSubcomponentImpl declared
     * just above.
     */
    private final class TeamListFragmentSubcomponentFactory implements FieldFormFragmentModule_ContributeSignatureListFragment.TeamListFragmentSubcomponent.Factory {
      @Override
      public FieldFormFragmentModule_ContributeSignatureListFragment.TeamListFragmentSubcomponent create(TeamListFragment viewParam) {
        Preconditions.checkNotNull(viewParam);
        return new TeamListFragmentSubcomponentImpl(viewParam);
      }
    }
  }

  /**
   * Top-level subcomponent for JsaListView, reached through every copy of the class map. Its only
   * effect is setting the shared view model factory.
   */
  private final class JsaListViewSubcomponentImpl implements FieldFormFragmentModule_ContributeJsaListFragment.JsaListViewSubcomponent {
    /**
     * Holds nothing from the view; the same view is passed to inject separately.
     */
    private JsaListViewSubcomponentImpl(JsaListView viewParam) {

    }

    @Override
    public void inject(JsaListView view) {
      injectJsaListView(view);
    }

    private JsaListView injectJsaListView(JsaListView instance) {
      // Sets the FormListView field with the cached factory. A second inject of the same view
      // writes the identical factory object again.
      FormListView_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Top-level subcomponent for JsaEditView. It supplies only the shared view model factory.
   */
  private final class JsaEditViewSubcomponentImpl implements FieldFormFragmentModule_ContributeJsaEditFragment.JsaEditViewSubcomponent {
    private JsaEditViewSubcomponentImpl(JsaEditView viewParam) {

    }

    @Override
    public void inject(JsaEditView view) {
      injectJsaEditView(view);
    }

    private JsaEditView injectJsaEditView(JsaEditView instance) {
      // Goes through SafetyFormView's injector, so the field is the one declared on that type.
      SafetyFormView_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Top-level subcomponent for JsaPreviewView, which has its own members injector.
   */
  private final class JsaPreviewViewSubcomponentImpl implements FieldFormFragmentModule_ContributeJsaPreviewFragment.JsaPreviewViewSubcomponent {
    private JsaPreviewViewSubcomponentImpl(JsaPreviewView viewParam) {

    }

    @Override
    public void inject(JsaPreviewView view) {
      injectJsaPreviewView(view);
    }

    private JsaPreviewView injectJsaPreviewView(JsaPreviewView instance) {
      // Sets the view model factory field declared on JsaPreviewView.
      JsaPreviewView_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Top-level subcomponent for StopTheJobListView, reached through StopTheJobListView.class.
   */
  private final class StopTheJobListViewSubcomponentImpl implements FieldFormFragmentModule_ContributeStopTheJobListView.StopTheJobListViewSubcomponent {
    private StopTheJobListViewSubcomponentImpl(StopTheJobListView viewParam) {

    }

    @Override
    public void inject(StopTheJobListView view) {
      injectStopTheJobListView(view);
    }

    private StopTheJobListView injectStopTheJobListView(StopTheJobListView instance) {
      // Sets the FormListView field with the one cached ViewModelFactory.
      FormListView_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Top-level subcomponent for StopTheJobView, reached through StopTheJobView.class.
   */
  private final class StopTheJobViewSubcomponentImpl implements FieldFormFragmentModule_ContributeStopTheJobView.StopTheJobViewSubcomponent {
    private StopTheJobViewSubcomponentImpl(StopTheJobView viewParam) {

    }

    @Override
    public void inject(StopTheJobView view) {
      injectStopTheJobView(view);
    }

    private StopTheJobView injectStopTheJobView(StopTheJobView instance) {
      // Sets the SafetyFormView field with the one cached ViewModelFactory.
      SafetyFormView_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Top-level subcomponent for NearMissListView. It supplies nothing beyond the shared factory.
   */
  private final class NearMissListViewSubcomponentImpl implements FieldFormFragmentModule_ContributeNearMissListFragment.NearMissListViewSubcomponent {
    private NearMissListViewSubcomponentImpl(NearMissListView viewParam) {

    }

    @Override
    public void inject(NearMissListView view) {
      injectNearMissListView(view);
    }

    private NearMissListView injectNearMissListView(NearMissListView instance) {
      // Sets the FormListView field with the one cached ViewModelFactory.
      FormListView_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Top-level subcomponent for NearMissView. It supplies nothing beyond the shared factory.
   */
  private final class NearMissViewSubcomponentImpl implements FieldFormFragmentModule_ContributeNearMissFragment.NearMissViewSubcomponent {
    private NearMissViewSubcomponentImpl(NearMissView viewParam) {

    }

    @Override
    public void inject(NearMissView view) {
      injectNearMissView(view);
    }

    private NearMissView injectNearMissView(NearMissView instance) {
      // Sets the SafetyFormView field with the one cached ViewModelFactory.
      SafetyFormView_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Top-level subcomponent for IncidentReportListView.
   */
  private final class IncidentReportListViewSubcomponentImpl implements FieldFormFragmentModule_ContributeIncidentReportListView.IncidentReportListViewSubcomponent {
    private IncidentReportListViewSubcomponentImpl(IncidentReportListView viewParam) {

    }

    @Override
    public void inject(IncidentReportListView view) {
      injectIncidentReportListView(view);
    }

    private IncidentReportListView injectIncidentReportListView(IncidentReportListView instance) {
      // Sets the FormListView field with the one cached ViewModelFactory.
      FormListView_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Top-level subcomponent for IncidentReportView.
   */
  private final class IncidentReportViewSubcomponentImpl implements FieldFormFragmentModule_ContributeIncidentReportView.IncidentReportViewSubcomponent {
    private IncidentReportViewSubcomponentImpl(IncidentReportView viewParam) {

    }

    @Override
    public void inject(IncidentReportView view) {
      injectIncidentReportView(view);
    }

    private IncidentReportView injectIncidentReportView(IncidentReportView instance) {
      // Sets the SafetyFormView field with the one cached ViewModelFactory.
      SafetyFormView_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Top-level subcomponent for SafetyObservationListView.
   */
  private final class SafetyObservationListViewSubcomponentImpl implements FieldFormFragmentModule_ContributeSafetyObservationListView.SafetyObservationListViewSubcomponent {
    private SafetyObservationListViewSubcomponentImpl(SafetyObservationListView viewParam) {

    }

    @Override
    public void inject(SafetyObservationListView view) {
      injectSafetyObservationListView(view);
    }

    private SafetyObservationListView injectSafetyObservationListView(SafetyObservationListView instance) {
      // Sets the FormListView field with the one cached ViewModelFactory.
      FormListView_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Top-level subcomponent for SafetyObservationView.
   */
  private final class SafetyObservationViewSubcomponentImpl implements FieldFormFragmentModule_ContributeSafetyObservationView.SafetyObservationViewSubcomponent {
    private SafetyObservationViewSubcomponentImpl(SafetyObservationView viewParam) {

    }

    @Override
    public void inject(SafetyObservationView view) {
      injectSafetyObservationView(view);
    }

    private SafetyObservationView injectSafetyObservationView(SafetyObservationView instance) {
      // Sets the SafetyFormView field with the one cached ViewModelFactory.
      SafetyFormView_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Top-level subcomponent for AfterActionReviewListView.
   */
  private final class AfterActionReviewListViewSubcomponentImpl implements FieldFormFragmentModule_ContributeAfterActionReviewListView.AfterActionReviewListViewSubcomponent {
    private AfterActionReviewListViewSubcomponentImpl(AfterActionReviewListView viewParam) {

    }

    @Override
    public void inject(AfterActionReviewListView view) {
      injectAfterActionReviewListView(view);
    }

    private AfterActionReviewListView injectAfterActionReviewListView(AfterActionReviewListView instance) {
      // Sets the FormListView field with the one cached ViewModelFactory.
      FormListView_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Top-level subcomponent for AfterActionReviewView.
   */
  private final class AfterActionReviewViewSubcomponentImpl implements FieldFormFragmentModule_ContributeAfterActionReviewEditor.AfterActionReviewViewSubcomponent {
    private AfterActionReviewViewSubcomponentImpl(AfterActionReviewView viewParam) {

    }

    @Override
    public void inject(AfterActionReviewView view) {
      injectAfterActionReviewView(view);
    }

    private AfterActionReviewView injectAfterActionReviewView(AfterActionReviewView instance) {
      // Sets the SafetyFormView field with the one cached ViewModelFactory.
      SafetyFormView_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Top-level subcomponent for JobStepTableFragment, reached from the fragment dispatchers of both
   * activities.
   */
  private final class JobStepTableFragmentSubcomponentImpl implements FieldFormFragmentModule_ContributeJobStepTableFragment.JobStepTableFragmentSubcomponent {
    private JobStepTableFragmentSubcomponentImpl(JobStepTableFragment viewParam) {

    }

    @Override
    public void inject(JobStepTableFragment fragment) {
      injectJobStepTableFragment(fragment);
    }

    private JobStepTableFragment injectJobStepTableFragment(JobStepTableFragment instance) {
      // Sets the factory field declared on JobStepTableFragment itself.
      JobStepTableFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Top-level subcomponent for TeamListFragment, reached through TeamListFragment.class.
   */
  private final class TeamListFragmentSubcomponentImpl implements FieldFormFragmentModule_ContributeSignatureListFragment.TeamListFragmentSubcomponent {
    private TeamListFragmentSubcomponentImpl(TeamListFragment viewParam) {

    }

    @Override
    public void inject(TeamListFragment fragment) {
      injectTeamListFragment(fragment);
    }

    private TeamListFragment injectTeamListFragment(TeamListFragment instance) {
      // Sets the factory field declared on TeamListFragment itself.
      TeamListFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Top-level subcomponent for FieldFormsFragment. Because the maps read the outer provider, this
   * is the class used when HomeActivity's fragment dispatcher handles the fragment.
   */
  private final class FieldFormsFragmentSubcomponentImpl implements HomeFragmentModule_ContributeFieldFormsFragment.FieldFormsFragmentSubcomponent {
    private FieldFormsFragmentSubcomponentImpl(FieldFormsFragment viewParam) {

    }

    @Override
    public void inject(FieldFormsFragment fragment) {
      injectFieldFormsFragment(fragment);
    }

    private FieldFormsFragment injectFieldFormsFragment(FieldFormsFragment instance) {
      // Sets the factory field declared on FieldFormsFragment itself.
      FieldFormsFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Top-level subcomponent for EmergencyContactsFragment, used by every dispatcher whose map holds
   * the outer provider.
   */
  private final class EmergencyContactsFragmentSubcomponentImpl implements HomeFragmentModule_ContributeEmergencyFragment.EmergencyContactsFragmentSubcomponent {
    private EmergencyContactsFragmentSubcomponentImpl(EmergencyContactsFragment viewParam) {

    }

    @Override
    public void inject(EmergencyContactsFragment fragment) {
      injectEmergencyContactsFragment(fragment);
    }

    private EmergencyContactsFragment injectEmergencyContactsFragment(EmergencyContactsFragment instance) {
      // Sets the factory field declared on EmergencyContactsFragment itself.
      EmergencyContactsFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Top-level subcomponent for DocumentationListFragment, used by every dispatcher whose map holds
   * the outer provider.
   */
  private final class DocumentationListFragmentSubcomponentImpl implements HomeFragmentModule_ContributeDocumentsFragment.DocumentationListFragmentSubcomponent {
    private DocumentationListFragmentSubcomponentImpl(DocumentationListFragment viewParam) {

    }

    @Override
    public void inject(DocumentationListFragment fragment) {
      injectDocumentationListFragment(fragment);
    }

    private DocumentationListFragment injectDocumentationListFragment(DocumentationListFragment instance) {
      // Sets the factory field declared on DocumentationListFragment itself.
      DocumentationListFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for DialogTeamMembers. Like most dialogs here, it fills a field declared on the
   * DialogMultiSelect type.
   */
  private final class DialogTeamMembersSubcomponentImpl implements DialogFragmentModule_ContributeTeamMembersDialog.DialogTeamMembersSubcomponent {
    private DialogTeamMembersSubcomponentImpl(DialogTeamMembers dialogParam) {

    }

    @Override
    public void inject(DialogTeamMembers dialog) {
      injectDialogTeamMembers(dialog);
    }

    private DialogTeamMembers injectDialogTeamMembers(DialogTeamMembers instance) {
      // DialogMultiSelect's injector accepts the dialog directly, so the dialog's view model
      // factory field is declared on that type.
      DialogMultiSelect_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for DialogJobSteps, filled through DialogMultiSelect's injector.
   */
  private final class DialogJobStepsSubcomponentImpl implements DialogFragmentModule_ContributeJobStepsDialog.DialogJobStepsSubcomponent {
    private DialogJobStepsSubcomponentImpl(DialogJobSteps dialogParam) {

    }

    @Override
    public void inject(DialogJobSteps dialog) {
      injectDialogJobSteps(dialog);
    }

    private DialogJobSteps injectDialogJobSteps(DialogJobSteps instance) {
      DialogMultiSelect_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for DialogKeyTasks, filled through DialogMultiSelect's injector.
   */
  private final class DialogKeyTasksSubcomponentImpl implements DialogFragmentModule_ContributeKeyTasksDialog.DialogKeyTasksSubcomponent {
    private DialogKeyTasksSubcomponentImpl(DialogKeyTasks dialogParam) {

    }

    @Override
    public void inject(DialogKeyTasks dialog) {
      injectDialogKeyTasks(dialog);
    }

    private DialogKeyTasks injectDialogKeyTasks(DialogKeyTasks instance) {
      DialogMultiSelect_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for DialogHazardsJsa, filled through DialogMultiSelect's injector.
   */
  private final class DialogHazardsJsaSubcomponentImpl implements DialogFragmentModule_ContributeHazardsJsaDialog.DialogHazardsJsaSubcomponent {
    private DialogHazardsJsaSubcomponentImpl(DialogHazardsJsa dialogParam) {

    }

    @Override
    public void inject(DialogHazardsJsa dialog) {
      injectDialogHazardsJsa(dialog);
    }

    private DialogHazardsJsa injectDialogHazardsJsa(DialogHazardsJsa instance) {
      DialogMultiSelect_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for DialogSafetyControlsJsa, filled through DialogMultiSelect's injector.
   */
  private final class DialogSafetyControlsJsaSubcomponentImpl implements DialogFragmentModule_ContributeSafetyControlsJsaDialog.DialogSafetyControlsJsaSubcomponent {
    private DialogSafetyControlsJsaSubcomponentImpl(DialogSafetyControlsJsa dialogParam) {

    }

    @Override
    public void inject(DialogSafetyControlsJsa dialog) {
      injectDialogSafetyControlsJsa(dialog);
    }

    private DialogSafetyControlsJsa injectDialogSafetyControlsJsa(DialogSafetyControlsJsa instance) {
      DialogMultiSelect_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for DialogConsequencesJsa, filled through DialogMultiSelect's injector.
   */
  private final class DialogConsequencesJsaSubcomponentImpl implements DialogFragmentModule_ContributeConsequencesJsaDialog.DialogConsequencesJsaSubcomponent {
    private DialogConsequencesJsaSubcomponentImpl(DialogConsequencesJsa dialogParam) {

    }

    @Override
    public void inject(DialogConsequencesJsa dialog) {
      injectDialogConsequencesJsa(dialog);
    }

    private DialogConsequencesJsa injectDialogConsequencesJsa(DialogConsequencesJsa instance) {
      DialogMultiSelect_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for DialogHazardsStopTheJob, filled through DialogMultiSelect's injector.
   */
  private final class DialogHazardsStopTheJobSubcomponentImpl implements DialogFragmentModule_ContributeHazardsStopTheJobDialog.DialogHazardsStopTheJobSubcomponent {
    private DialogHazardsStopTheJobSubcomponentImpl(DialogHazardsStopTheJob dialogParam) {

    }

    @Override
    public void inject(DialogHazardsStopTheJob dialog) {
      injectDialogHazardsStopTheJob(dialog);
    }

    private DialogHazardsStopTheJob injectDialogHazardsStopTheJob(DialogHazardsStopTheJob instance) {
      DialogMultiSelect_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for DialogSafetyControlsStopTheJob, filled through DialogMultiSelect's injector.
   */
  private final class DialogSafetyControlsStopTheJobSubcomponentImpl implements DialogFragmentModule_ContributeSafetyControlsStopTheJobDialog.DialogSafetyControlsStopTheJobSubcomponent {
    private DialogSafetyControlsStopTheJobSubcomponentImpl(DialogSafetyControlsStopTheJob dialogParam) {

    }

    @Override
    public void inject(DialogSafetyControlsStopTheJob dialog) {
      injectDialogSafetyControlsStopTheJob(dialog);
    }

    private DialogSafetyControlsStopTheJob injectDialogSafetyControlsStopTheJob(DialogSafetyControlsStopTheJob instance) {
      DialogMultiSelect_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for DialogHazardsNearMiss, filled through DialogMultiSelect's injector.
   */
  private final class DialogHazardsNearMissSubcomponentImpl implements DialogFragmentModule_ContributeHazardsNearMissDialog.DialogHazardsNearMissSubcomponent {
    private DialogHazardsNearMissSubcomponentImpl(DialogHazardsNearMiss dialogParam) {

    }

    @Override
    public void inject(DialogHazardsNearMiss dialog) {
      injectDialogHazardsNearMiss(dialog);
    }

    private DialogHazardsNearMiss injectDialogHazardsNearMiss(DialogHazardsNearMiss instance) {
      DialogMultiSelect_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for DialogSafetyControlsNearMiss, filled through DialogMultiSelect's injector.
   */
  private final class DialogSafetyControlsNearMissSubcomponentImpl implements DialogFragmentModule_ContributeSafetyControlsNearMissDialog.DialogSafetyControlsNearMissSubcomponent {
    private DialogSafetyControlsNearMissSubcomponentImpl(DialogSafetyControlsNearMiss dialogParam) {

    }

    @Override
    public void inject(DialogSafetyControlsNearMiss dialog) {
      injectDialogSafetyControlsNearMiss(dialog);
    }

    private DialogSafetyControlsNearMiss injectDialogSafetyControlsNearMiss(DialogSafetyControlsNearMiss instance) {
      DialogMultiSelect_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for DialogConsequencesIncident, filled through DialogMultiSelect's injector.
   */
  private final class DialogConsequencesIncidentSubcomponentImpl implements DialogFragmentModule_ContributeConsequencesIncidentDialog.DialogConsequencesIncidentSubcomponent {
    private DialogConsequencesIncidentSubcomponentImpl(DialogConsequencesIncident dialogParam) {

    }

    @Override
    public void inject(DialogConsequencesIncident dialog) {
      injectDialogConsequencesIncident(dialog);
    }

    private DialogConsequencesIncident injectDialogConsequencesIncident(DialogConsequencesIncident instance) {
      DialogMultiSelect_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for DialogActions, filled through DialogMultiSelect's injector.
   */
  private final class DialogActionsSubcomponentImpl implements DialogFragmentModule_ContributeDialogActions.DialogActionsSubcomponent {
    private DialogActionsSubcomponentImpl(DialogActions dialogParam) {

    }

    @Override
    public void inject(DialogActions dialog) {
      injectDialogActions(dialog);
    }

    private DialogActions injectDialogActions(DialogActions instance) {
      DialogMultiSelect_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for DialogRiskBehaviors, filled through DialogMultiSelect's injector.
   */
  private final class DialogRiskBehaviorsSubcomponentImpl implements DialogFragmentModule_ContributeDialogRiskBehaviors.DialogRiskBehaviorsSubcomponent {
    private DialogRiskBehaviorsSubcomponentImpl(DialogRiskBehaviors dialogParam) {

    }

    @Override
    public void inject(DialogRiskBehaviors dialog) {
      injectDialogRiskBehaviors(dialog);
    }

    private DialogRiskBehaviors injectDialogRiskBehaviors(DialogRiskBehaviors instance) {
      DialogMultiSelect_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for DialogSignature. Its inject calls no members injector, so dispatching a
   * DialogSignature succeeds and leaves every field as it was.
   */
  private final class DialogSignatureSubcomponentImpl implements DialogFragmentModule_ContributeDialogSignature.DialogSignatureSubcomponent {
    private DialogSignatureSubcomponentImpl(DialogSignature dialogParam) {

    }

    /**
     * Does nothing with the dialog. Dispatch reaches this method and returns without error.
     */
    @Override
    public void inject(DialogSignature dialog) {

    }
  }

  /**
   * Subcomponent for DialogBusinessUnit. It uses that dialog's own members injector instead of
   * DialogMultiSelect's.
   */
  private final class DialogBusinessUnitSubcomponentImpl implements DialogFragmentModule_ContributeDialogBusinessUnits.DialogBusinessUnitSubcomponent {
    private DialogBusinessUnitSubcomponentImpl(DialogBusinessUnit dialogParam) {

    }

    @Override
    public void inject(DialogBusinessUnit dialog) {
      injectDialogBusinessUnit(dialog);
    }

    private DialogBusinessUnit injectDialogBusinessUnit(DialogBusinessUnit instance) {
      // Sets the factory field declared on DialogBusinessUnit with the one cached
      // ViewModelFactory.
      DialogBusinessUnit_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for DialogLocation. It uses that dialog's own members injector instead of
   * DialogMultiSelect's.
   */
  private final class DialogLocationSubcomponentImpl implements DialogFragmentModule_ContributeDialogLocation.DialogLocationSubcomponent {
    private DialogLocationSubcomponentImpl(DialogLocation dialogParam) {

    }

    @Override
    public void inject(DialogLocation dialog) {
      injectDialogLocation(dialog);
    }

    private DialogLocation injectDialogLocation(DialogLocation instance) {
      // Sets the factory field declared on DialogLocation with the one cached ViewModelFactory.
      DialogLocation_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Collects the one required input, the Application, and produces the component. Each build()
   * call makes a new component with its own providers and its own cached ViewModelFactory.
   */
  private static final class Builder implements AppComponent.Builder {
    /**
     * Stays null until application() is called, and build() checks it.
     */
    private Application application;

    /**
     * Returns this builder so calls can be chained. Calling it again replaces the stored
     * Application.
     */
    @Override
    public DaggerAppComponent.Builder application(Application application) {
      // A null Application fails here with NullPointerException instead of surfacing later as a
      // null provider value.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    /**
     * Builds a new DaggerAppComponent from the stored Application and a newly constructed
     * ApiModule.
     */
    @Override
    public AppComponent build() {
      // Throws IllegalStateException naming Application when application() was never called.
      Preconditions.checkBuilderRequirement(application, Application.class);
      // A new ApiModule is created for each build, so two components built from one Builder do not
      // share a module object.
      return new DaggerAppComponent(new ApiModule(), application);
    }
  }
}
