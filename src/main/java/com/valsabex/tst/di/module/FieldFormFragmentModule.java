/*
 * Lists the field-form screens that can be member-injected through Dagger's Android support. Each
 * abstract method is never called; only its return type matters. Each one stands for a
 * subcomponent plus a class-keyed factory entry, as the matching
 * FieldFormFragmentModule_Contribute modules below spell out. A parent component that includes
 * this module can then inject any of these fifteen types by class.
 */
package com.valsabex.tst.di.module;

import com.valsabex.tst.mobile.forms.AfterActionReviewListView;
import com.valsabex.tst.mobile.forms.AfterActionReviewView;
import com.valsabex.tst.mobile.forms.IncidentReportListView;
import com.valsabex.tst.mobile.forms.IncidentReportView;
import com.valsabex.tst.mobile.forms.NearMissListView;
import com.valsabex.tst.mobile.forms.NearMissView;
import com.valsabex.tst.mobile.forms.SafetyObservationListView;
import com.valsabex.tst.mobile.forms.SafetyObservationView;
import com.valsabex.tst.mobile.forms.StopTheJobListView;
import com.valsabex.tst.mobile.forms.StopTheJobView;
import com.valsabex.tst.mobile.forms.jsa.JobStepTableFragment;
import com.valsabex.tst.mobile.forms.jsa.JsaEditView;
import com.valsabex.tst.mobile.forms.jsa.JsaListView;
import com.valsabex.tst.mobile.forms.jsa.JsaPreviewView;
import com.valsabex.tst.mobile.forms.jsa.TeamListFragment;

import dagger.android.ContributesAndroidInjector;

/**
 * Modules related to all android fragments for Field Forms.
 *
 * Each method annotated with @ContributesAndroidInjector gets a generated AndroidInjector for
 * the type of its return value.
 */
@dagger.Module
public abstract class FieldFormFragmentModule {

    /**
     * The order of these declarations has no effect. Dropping one means that injecting that type
     * finds no factory, and the dispatching injector throws IllegalArgumentException.
     */
    @ContributesAndroidInjector
    abstract JsaListView contributeJsaListFragment();

    /**
     * The map key is the return type TeamListFragment; the method name plays no part in lookup.
     */
    @ContributesAndroidInjector
    abstract TeamListFragment contributeSignatureListFragment();

    @ContributesAndroidInjector
    abstract JsaEditView contributeJsaEditFragment();

    @ContributesAndroidInjector
    abstract JsaPreviewView contributeJsaPreviewFragment();

    @ContributesAndroidInjector
    abstract JobStepTableFragment contributeJobStepTableFragment();

    @ContributesAndroidInjector
    abstract IncidentReportListView contributeIncidentReportListView();

    @ContributesAndroidInjector
    abstract IncidentReportView contributeIncidentReportView();

    @ContributesAndroidInjector
    abstract StopTheJobListView contributeStopTheJobListView();

    @ContributesAndroidInjector
    abstract StopTheJobView contributeStopTheJobView();

    @ContributesAndroidInjector
    abstract NearMissListView contributeNearMissListFragment();

    @ContributesAndroidInjector
    abstract NearMissView contributeNearMissFragment();

    @ContributesAndroidInjector
    abstract SafetyObservationListView contributeSafetyObservationListView();

    @ContributesAndroidInjector
    abstract SafetyObservationView contributeSafetyObservationView();

    @ContributesAndroidInjector
    abstract AfterActionReviewListView contributeAfterActionReviewListView();

    /**
     * Registers AfterActionReviewView; as with the others, the returned type, not the method name,
     * decides which class the injector serves.
     */
    @ContributesAndroidInjector
    abstract AfterActionReviewView contributeAfterActionReviewEditor();


}
