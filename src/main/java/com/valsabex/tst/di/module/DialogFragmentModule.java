/*
 * Lists every dialog type in this module that can receive Dagger member injection, with one
 * abstract method per type marked @ContributesAndroidInjector. Only each method's return type
 * matters, and the methods are never implemented or called. Each one is paired with a
 * DialogFragmentModule_Contribute… module in this package. That module declares a subcomponent for
 * the type and binds its factory into the class-keyed map of AndroidInjector factories.
 */
package com.valsabex.tst.di.module;

import com.valsabex.tst.mobile.dialog.DialogActions;
import com.valsabex.tst.mobile.dialog.DialogBusinessUnit;
import com.valsabex.tst.mobile.dialog.DialogConsequencesIncident;
import com.valsabex.tst.mobile.dialog.DialogConsequencesJsa;
import com.valsabex.tst.mobile.dialog.DialogHazardsJsa;
import com.valsabex.tst.mobile.dialog.DialogHazardsNearMiss;
import com.valsabex.tst.mobile.dialog.DialogHazardsStopTheJob;
import com.valsabex.tst.mobile.dialog.DialogJobSteps;
import com.valsabex.tst.mobile.dialog.DialogKeyTasks;
import com.valsabex.tst.mobile.dialog.DialogLocation;
import com.valsabex.tst.mobile.dialog.DialogRiskBehaviors;
import com.valsabex.tst.mobile.dialog.DialogSafetyControlsJsa;
import com.valsabex.tst.mobile.dialog.DialogSafetyControlsNearMiss;
import com.valsabex.tst.mobile.dialog.DialogSafetyControlsStopTheJob;
import com.valsabex.tst.mobile.dialog.DialogTeamMembers;
import com.valsabex.tst.signature.DialogSignature;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/*
 *Contributes Android injectors for the DialogFragments.
 * */
@Module
public abstract class DialogFragmentModule {

    /**
     * The return type is the injection target and the method name only has to be unique, so a new
     * dialog is registered by adding another annotated method with its own type.
     */
    @ContributesAndroidInjector
    abstract DialogActions contributeDialogActions();

    @ContributesAndroidInjector
    abstract DialogBusinessUnit contributeDialogBusinessUnits();

    @ContributesAndroidInjector
    abstract DialogConsequencesIncident contributeConsequencesIncidentDialog();

    @ContributesAndroidInjector
    abstract DialogConsequencesJsa contributeConsequencesJsaDialog();

    @ContributesAndroidInjector
    abstract DialogHazardsJsa contributeHazardsJsaDialog();

    @ContributesAndroidInjector
    abstract DialogHazardsNearMiss contributeHazardsNearMissDialog();

    @ContributesAndroidInjector
    abstract DialogHazardsStopTheJob contributeHazardsStopTheJobDialog();

    @ContributesAndroidInjector
    abstract DialogJobSteps contributeJobStepsDialog();

    @ContributesAndroidInjector
    abstract DialogKeyTasks contributeKeyTasksDialog();

    /**
     * Method names mix the contributeDialogX and contributeXDialog forms, and the companion
     * module's name follows the method name, as DialogFragmentModule_ContributeDialogLocation
     * shows.
     */
    @ContributesAndroidInjector
    abstract DialogLocation contributeDialogLocation();

    @ContributesAndroidInjector
    abstract DialogRiskBehaviors contributeDialogRiskBehaviors();

    @ContributesAndroidInjector
    abstract DialogSafetyControlsJsa contributeSafetyControlsJsaDialog();

    @ContributesAndroidInjector
    abstract DialogSafetyControlsNearMiss contributeSafetyControlsNearMissDialog();

    @ContributesAndroidInjector
    abstract DialogSafetyControlsStopTheJob contributeSafetyControlsStopTheJobDialog();

    /**
     * DialogSignature lives in a different package from the other dialogs but is registered the
     * same way, so it also gets its own subcomponent and map entry.
     */
    @ContributesAndroidInjector
    abstract DialogSignature contributeDialogSignature();

    @ContributesAndroidInjector
    abstract DialogTeamMembers contributeTeamMembersDialog();

}
