/*
 * Uploads locally stored records that are not yet synced to a remote backend on a background
 * thread, then writes the server-assigned values back into the local database. onCreate builds the
 * DAOs and starts a thread that runs syncDataWithServer once. That method sends reference lists
 * first (companies, sites, work areas, roles, team members, steps, key tasks, hazards,
 * consequences and controls), then JSAs with their hazard images and signatures, then four kinds
 * of safety forms and the after action reviews. The client and the remote collections are kept in
 * fields and reused within a run. When the run ends it clears the isSyncing preference, broadcasts
 * a done status and stops the service.
 */
package com.valsabex.tst.sync;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.bralelio.android.Client;
import com.bralelio.android.callback.AsyncUploaderProgressListener;
import com.bralelio.android.store.DataStore;
import com.bralelio.android.store.FileStore;
import com.bralelio.java.core.MediaHttpUploader;
import com.bralelio.java.core.UploaderProgressListener;
import com.bralelio.java.model.FileMetaData;
import com.bralelio.java.model.BralelioMetaData;
import com.bralelio.java.store.StoreType;
import com.valsabex.tst.beans.AfterActionReviewBean;
import com.valsabex.tst.beans.ClientBean;
import com.valsabex.tst.beans.IncidentReportBean;
import com.valsabex.tst.beans.JSABean;
import com.valsabex.tst.beans.JobRoleBean;
import com.valsabex.tst.beans.JobSiteBean;
import com.valsabex.tst.beans.JobStepsBean;
import com.valsabex.tst.beans.KeyTasksBean;
import com.valsabex.tst.beans.NearMissBean;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.beans.SafetyObservationBean;
import com.valsabex.tst.beans.Step3Bean;
import com.valsabex.tst.beans.StopTheJobBean;
import com.valsabex.tst.beans.TeamMemberBean;
import com.valsabex.tst.beans.WorkAreaBean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.common.AppSharedPreference;
import com.valsabex.tst.common.Utils;
import com.valsabex.tst.database.AfterActionReviewDao;
import com.valsabex.tst.database.ClientDao;
import com.valsabex.tst.database.CommonDao;
import com.valsabex.tst.database.ConsequencesDao;
import com.valsabex.tst.database.ControlsDao;
import com.valsabex.tst.database.HazardsDao;
import com.valsabex.tst.database.IncidentReportDao;
import com.valsabex.tst.database.JSADao;
import com.valsabex.tst.database.JobRoleDao;
import com.valsabex.tst.database.JobStepDao;
import com.valsabex.tst.database.KeyTasksDao;
import com.valsabex.tst.database.NearMissDao;
import com.valsabex.tst.database.PlansDao;
import com.valsabex.tst.database.SafetyObservationDao;
import com.valsabex.tst.database.SitesDao;
import com.valsabex.tst.database.StopTheJobDao;
import com.valsabex.tst.database.TeamMemberDao;
import com.valsabex.tst.database.WorkAreaDao;
import com.valsabex.tst.model.AfterActionReview;
import com.valsabex.tst.model.KCIdNameBean;
import com.valsabex.tst.model.KCIncidentReportBean;
import com.valsabex.tst.model.KCJSABean;
import com.valsabex.tst.model.KCSafetyForm;
import com.valsabex.tst.model.KCSafetyObservationBean;
import com.valsabex.tst.model.KCSignaturesBean;
import com.valsabex.tst.model.KCStopTheJobBean;
import com.valsabex.tst.model.KCStopTheJobRiskBean;
import com.valsabex.tst.model.KCTeamMemberBean;
import com.valsabex.tst.model.KcJsaConsequenceBean;
import com.valsabex.tst.model.KcJsaHazardBean;
import com.valsabex.tst.model.KcJsaHazardItemBean;
import com.valsabex.tst.model.KcJsaKeyTaskBean;
import com.valsabex.tst.model.KcJsaResponsiblityBean;
import com.valsabex.tst.model.KcJsaRiskBean;
import com.valsabex.tst.model.KcJsaSafetyControlsBean;

import io.realm.exceptions.RealmError;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Each sync run lives in one service instance: onCreate starts the run and syncDataWithServer
 * calls stopSelf when it finishes, so every sync needs a fresh start of the service.
 */
public class SyncService extends Service {

    /**
     * Local database accessors, one per table. All of them are built from the application context
     * in onCreate before the sync thread starts, so the thread can use them as soon as it runs.
     */
    JSADao jsaDao;
    PlansDao plansDao;
    StopTheJobDao stopTheJobDao;
    NearMissDao nearMissDao;
    SafetyObservationDao safetyObservationDao;
    IncidentReportDao incidentReportDao;
    AfterActionReviewDao afterActionReviewDao;
    CommonDao commonDao;
    ClientDao clientDao;
    SitesDao sitesDao;
    WorkAreaDao workAreaDao;
    TeamMemberDao teamDao;
    JobRoleDao jobRoleDao;
    JobStepDao jobStepDao;
    KeyTasksDao keyTasksDao;
    HazardsDao hazardsDao;
    ConsequencesDao consequencesDao;
    ControlsDao controlsDao;

    /**
     * Backend client, fetched at the start of each run in syncDataWithServer. Every collection and
     * file store below is opened through it, so it must be set before any sync method runs.
     */
    private Client bralelioClient;

    int errorCount = 0;

    /**
     * Remote collections, each opened only when its local query returns rows, and reassigned on
     * every run. The name passed to DataStore.collection selects the server collection.
     * signaturesCollection is the exception: it is opened on the first signature upload and then
     * kept.
     */
    DataStore<KCIdNameBean> companiesCollection;
    DataStore<KCIdNameBean> sitesCollection;
    DataStore<KCIdNameBean> workAreasCollection;
    DataStore<KCIdNameBean> rolesCollection;
    DataStore<KCTeamMemberBean> teamMembersCollection;
    DataStore<KCIdNameBean> jobStepsCollection;
    DataStore<KCIdNameBean> keyTasksCollection;
    DataStore<KCIdNameBean> hazardsCollection;
    DataStore<KCIdNameBean> consequencesCollection;
    DataStore<KCIdNameBean> safetyControlsCollection;
    DataStore<KCJSABean> jsaCollection;
    DataStore<KCStopTheJobBean> stopTheJobCollection;
    DataStore<KCStopTheJobBean> nearMissCollection;
    DataStore<KCSafetyObservationBean> safetyObservationCollection;
    DataStore<KCIncidentReportBean> incidentReportCollection;
    DataStore<AfterActionReview> afterActionReviewCollection;
    DataStore<KCSignaturesBean> signaturesCollection;

    String postResponse;

    /**
     * Handler tied to the thread that creates the service. Only onDestroy uses it, to drop any
     * queued posts of mTask.
     */
    final Handler mHandler = new Handler();
    // Create runnable for posting
    private Runnable mTask = new Runnable() {
        // Single entry point for a run. It is handed to the thread started in onCreate, so all of
        // syncDataWithServer executes on that thread.
        public void run() {
            syncDataWithServer();
        }
    };

    final int HAZARD = 0;
    final int SIGNATURE = 1;
    final int STOP = 2;
    final int NEAR = 3;
    final int SAFETY = 4;
    final int INCIDENT = 5;
    final int REVIEW = 6;

    public SyncService() {

    }

    @Override
    public void onCreate() {

        // The DAOs must exist before the thread below starts, because syncDataWithServer uses them
        // at once on that thread.
        plansDao = new PlansDao(this.getApplicationContext());
        jsaDao = new JSADao(this.getApplicationContext());
        stopTheJobDao = new StopTheJobDao(this.getApplicationContext());
        nearMissDao = new NearMissDao(this.getApplicationContext());
        safetyObservationDao = new SafetyObservationDao(this.getApplicationContext());
        incidentReportDao = new IncidentReportDao(this.getApplicationContext());
        afterActionReviewDao = new AfterActionReviewDao(this.getApplicationContext());
        commonDao = new CommonDao(this.getApplicationContext());
        clientDao = new ClientDao(this.getApplicationContext());
        sitesDao = new SitesDao(this.getApplicationContext());
        workAreaDao = new WorkAreaDao(this.getApplicationContext());
        teamDao = new TeamMemberDao(this.getApplicationContext());
        jobRoleDao = new JobRoleDao(this.getApplicationContext());
        jobStepDao = new JobStepDao(this.getApplicationContext());
        keyTasksDao = new KeyTasksDao(this.getApplicationContext());
        hazardsDao = new HazardsDao(this.getApplicationContext());
        consequencesDao = new ConsequencesDao(this.getApplicationContext());
        controlsDao = new ControlsDao(this.getApplicationContext());

        // Start up the thread running the service.  Note that we create a
        // separate thread because the service normally runs in the process's
        // main thread, which we don't want to block.
        Thread thread = new Thread(null, mTask,
                "NotifyingService");
        // The thread is neither kept nor joined. The service ends itself from inside the run
        // through stopSelf instead of waiting here.
        thread.start();

    }

    @Override
    public void onDestroy() {
        // Removes any copies of mTask queued on mHandler. A run already executing on the sync
        // thread is not interrupted by this call.
        mHandler.removeCallbacks(mTask);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns mBinder, which defines no transaction codes of its own, so clients that
        // bind get only the default Binder behaviour.
        return mBinder;
    }
    private final IBinder mBinder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply,
                                     int flags) throws RemoteException {
            return super.onTransact(code, data, reply, flags);

        }
    };

    /**
     * Order matters here. Reference data goes first so that new companies, roles, steps and
     * similar rows get server ids. JSAs follow, and the forms come last because each one looks up
     * its JSA's server id through jsaDao. Only a RuntimeException stops the remaining steps; it is
     * logged to Crashlytics and the closing steps below still run.
     */
    public void syncDataWithServer() {

        try {
            bralelioClient = AppProperties.getBralelioClient(this);
            // When the device is offline nothing is uploaded, yet the run still clears the flag,
            // broadcasts done and stops, so listeners see the same ending either way.
            if (Utils.isOnline(this.getApplicationContext())) {
                syncModifiedData();
                syncJSA();
                syncStopTheJobForms();
                syncNearMissForms();
                syncSafetyObservations();
                syncIncidentReports();
                syncAfterActionReviews();
            }
        }catch(RuntimeException e){
            Crashlytics.logException(e);
        }
        // Cleared both on the normal path and after a caught RuntimeException, so a finished run
        // does not leave isSyncing set.
        AppSharedPreference.putBoolean(this, "isSyncing", false);

        // Receivers learn that this run has ended from an ACTION_MAIN intent carrying the extra
        // status=done. It is sent before stopSelf.
        sendBroadcast(new Intent(Intent.ACTION_MAIN).putExtra("status", "done"));
        stopSelf();

    }

    /**
     * Each of the ten reference types runs in its own try block, so an exception in one type is
     * printed and the next type still runs. A RealmError while opening a collection works
     * differently: it returns from the whole method and skips every later type in this pass,
     * though syncDataWithServer still goes on to the JSAs. Every type handles its rows the same
     * way: save remotely, then delete or update the local row.
     */
    private void syncModifiedData() {

        // Limits each DAO query to rows whose creatorId is '-1' or the current user's id. For user
        // id 42 it appends AND creatorId IN('-1','42'). The clause is concatenated onto each DAO's
        // base query, so that query must end where another AND condition can follow.
        String userIdCondition = " AND creatorId IN('-1','"+ AppProperties.getUserId(this) +"') ";

        try {

            // When the DAO returns null the log prints 0. The size check below then throws
            // NullPointerException, which the enclosing catch prints before the method moves on to
            // sites.
            List<ClientBean> companiesList = clientDao.getData(clientDao.QUERY_GET_MODIFIED + userIdCondition);

            if(companiesList == null) {
                System.out.println("Modified Companies: 0");
            } else {
                System.out.println("Modified Companies: " + companiesList.size());
            }

            // The collection is opened only when there is something to send, so a run with no
            // modified companies never opens it.
            if (companiesList.size() > 0) {
                try {
                    companiesCollection = DataStore.collection("companies", KCIdNameBean.class, StoreType.AUTO, bralelioClient);
                } catch (RealmError e) {
                    Crashlytics.log(e.getMessage());
                    return;
                }
            }

            for (ClientBean clientBean : companiesList) {

                KCIdNameBean company = new KCIdNameBean();
                // A server id is copied only when it is set and not negative. Otherwise the bean
                // is sent without one, and the server id returned by save is the one stored
                // locally below.
                if (!AppProperties.isNullOrNegative(clientBean.getServerId())) {
                    company.setServerId(clientBean.getServerId());
                }

                company.setName(clientBean.getName());

                // Rows with status D are not removed remotely. They are saved with is_archived set
                // to the current user id, and the local row is deleted once the save returns.
                if("D".equals(clientBean.getStatus())){
                    company.set("is_archived", AppProperties.getUserId(this));
                }

                // save returns the stored record with the server-side fields (id, ACL creator,
                // customer, business unit, group) that feed the local update. If save throws, the
                // remaining company rows are skipped by the surrounding catch.
                KCIdNameBean companyResult = companiesCollection.save(company);

                if("D".equals(clientBean.getStatus())){
                    commonDao.deleteData(clientDao.TABLE_NAME, "id=" + clientBean.getId());
                } else {

                    // The local id selects the row, and the result's server id, creator, customer,
                    // business unit and group are written onto it. Sites and work areas pass null
                    // for the business unit instead.
                    commonDao.updateKCValues(clientDao.TABLE_NAME, clientBean.getId(), null,
                            companyResult.getServerId(), companyResult.getAcl().getCreator(), companyResult.getCustomerId(), companyResult.getBusinessUnitId(),
                            companyResult.getGroupId());

                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // Sites repeat the company flow against the sites collection. The only difference is
            // in the local update, which passes no business unit.
            List<JobSiteBean> sitesList = sitesDao.getData(sitesDao.QUERY_GET_MODIFIED + userIdCondition);

            if(sitesList == null) {
                System.out.println("Modified Sites: 0");
            } else {
                System.out.println("Modified Sites: " + sitesList.size());
            }

            if (sitesList.size() > 0) {
                try {
                    sitesCollection = DataStore.collection("sites", KCIdNameBean.class, StoreType.AUTO, bralelioClient);
                } catch (RealmError e) {
                    Crashlytics.log(e.getMessage());
                    return;
                }
            }

            for (JobSiteBean siteBean : sitesList) {

                KCIdNameBean site = new KCIdNameBean();

                if (!AppProperties.isNullOrNegative(siteBean.getServerId())) {
                    site.setServerId(siteBean.getServerId());
                }

                if("D".equals(siteBean.getStatus())){
                    site.set("is_archived", AppProperties.getUserId(this));
                }

                site.setName(siteBean.getName());

                KCIdNameBean siteResult = sitesCollection.save(site);

                if("D".equals(siteBean.getStatus())){
                    commonDao.deleteData(sitesDao.TABLE_NAME, "id=" + siteBean.getId() );
                } else {

                    commonDao.updateKCValues(sitesDao.TABLE_NAME, siteBean.getId(), null,
                            siteResult.getServerId(), siteResult.getAcl().getCreator(), siteResult.getCustomerId(), null,
                            siteResult.getGroupId());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // Work areas repeat the site flow against the work-areas collection, also with no
            // business unit in the local update.
            List<WorkAreaBean> workareasList = workAreaDao.getData(workAreaDao.QUERY_GET_MODIFIED + userIdCondition);

            if(workareasList == null) {
                System.out.println("Modified Work Area: 0");
            } else {
                System.out.println("Modified Work Area: " + workareasList.size());
            }

            if (workareasList.size() > 0) {
                try {
                    workAreasCollection = DataStore.collection("work-areas", KCIdNameBean.class, StoreType.AUTO, bralelioClient);
                } catch (RealmError e) {
                    Crashlytics.log(e.getMessage());
                    return;
                }
            }

            for (WorkAreaBean workareaBean : workareasList) {

                KCIdNameBean workarea = new KCIdNameBean();

                if (!AppProperties.isNullOrNegative(workareaBean.getServerId())) {
                    workarea.setServerId(workareaBean.getServerId());
                }

                if("D".equals(workareaBean.getStatus())){
                    workarea.set("is_archived", AppProperties.getUserId(this));
                }

                workarea.setName(workareaBean.getName());

                KCIdNameBean workareaResult = workAreasCollection.save(workarea);

                if("D".equals(workareaBean.getStatus())){
                    commonDao.deleteData(workAreaDao.TABLE_NAME, "id=" + workareaBean.getId() );
                } else {

                    commonDao.updateKCValues(workAreaDao.TABLE_NAME, workareaBean.getId(), null,
                            workareaResult.getServerId(), workareaResult.getAcl().getCreator(), workareaResult.getCustomerId(), null,
                            workareaResult.getGroupId());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // Roles use the full company flow, including the business unit id in the local update.
            List<JobRoleBean> rolesList = jobRoleDao.getData(jobRoleDao.QUERY_GET_MODIFIED + userIdCondition);

            if(rolesList == null) {
                System.out.println("Modified Roles: 0");
            } else {
                System.out.println("Modified Roles: " + rolesList.size());
            }

            if (rolesList.size() > 0) {
                try {
                    rolesCollection = DataStore.collection("roles", KCIdNameBean.class, StoreType.AUTO, bralelioClient);
                } catch (RealmError e) {
                    Crashlytics.log(e.getMessage());
                    return;
                }
            }

            for (JobRoleBean roleBean : rolesList) {

                KCIdNameBean role = new KCIdNameBean();
                if (!AppProperties.isNullOrNegative(roleBean.getServerId())) {
                    role.setServerId(roleBean.getServerId());
                }

                if("D".equals(roleBean.getStatus())){
                    role.set("is_archived", AppProperties.getUserId(this));
                }

                role.setName(roleBean.getName());

                KCIdNameBean roleResult = rolesCollection.save(role);

                if("D".equals(roleBean.getStatus())){
                    commonDao.deleteData(jobRoleDao.TABLE_NAME, "id=" + roleBean.getId());
                } else {

                    commonDao.updateKCValues(jobRoleDao.TABLE_NAME, roleBean.getId(), null,
                            roleResult.getServerId(), roleResult.getAcl().getCreator(), roleResult.getCustomerId(), roleResult.getBusinessUnitId(),
                            roleResult.getGroupId());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            List<TeamMemberBean> teamMembersList = teamDao.getData(teamDao.QUERY_GET_MODIFIED + userIdCondition);

            if(teamMembersList == null) {
                System.out.println("Modified Team Members: 0");
            } else {
                System.out.println("Modified Team Members: " + teamMembersList.size());
            }

            if (teamMembersList.size() > 0) {
                try {
                    teamMembersCollection = DataStore.collection("team-members", KCTeamMemberBean.class, StoreType.AUTO, bralelioClient);
                    // Delta-set caching is switched on for this collection only, right after it
                    // opens and before any save.
                    teamMembersCollection.setDeltaSetCachingEnabled(true);
                } catch (RealmError e) {
                    Crashlytics.log(e.getMessage());
                    return;
                }
            }

            List<KCTeamMemberBean> kcTeamMembers = new ArrayList<>();
            for (TeamMemberBean teamBean : teamMembersList) {

                KCTeamMemberBean member = new KCTeamMemberBean();
                if (!AppProperties.isNullOrNegative(teamBean.getServerId())) {
                    member.setServerId(teamBean.getServerId());
                }

                if("D".equals(teamBean.getStatus())){
                    member.set("is_archived", AppProperties.getUserId(this));
                }

                member.setName(teamBean.getName());
                // The member's role is sent as a name looked up in the local roles table by
                // role_id, not as an id.
                member.setRole(jobRoleDao.getNameById(teamBean.getRole_id()));

                // For an archived member this single save carries the is_archived marker. A member
                // that is not archived is saved again below.
                KCTeamMemberBean memberResult = teamMembersCollection.save(member);

                if("D".equals(teamBean.getStatus())){
                    commonDao.deleteData(teamDao.TABLE_NAME, "id=" + teamBean.getId() );
                } else {

                    // A member that is not archived is saved a second time, and the returned bean
                    // replaces member. The local update still reads its server values from
                    // memberResult, the first save's result, except customerId, which comes from
                    // the local row.
                    member = teamMembersCollection.save(member);

                    commonDao.updateKCValues(teamDao.TABLE_NAME, teamBean.getId(), null,
                            memberResult.getServerId(), memberResult.getAcl().getCreator(), teamBean.getCustomerId(),
                            memberResult.getBusinessUnitId(),
                            memberResult.getGroupId());

                    // kcTeamMembers gathers the second-save results of members that are not
                    // archived. It exists only inside this block.
                    kcTeamMembers.add(member);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // Job steps use the same save, then delete-or-update flow as roles, including the
            // business unit id.
            List<JobStepsBean> stepList = jobStepDao.getData(jobStepDao.QUERY_GET_MODIFIED + userIdCondition);

            if(stepList == null) {
                System.out.println("Modified Job Steps: 0");
            } else {
                System.out.println("Modified Job Steps: " + stepList.size());
            }

            if (stepList.size() > 0) {
                try {
                    jobStepsCollection = DataStore.collection("job-steps", KCIdNameBean.class, StoreType.AUTO, bralelioClient);
                } catch (RealmError e) {
                    Crashlytics.log(e.getMessage());
                    return;
                }
            }

            for (JobStepsBean stepBean : stepList) {

                KCIdNameBean step = new KCIdNameBean();
                if (!AppProperties.isNullOrNegative(stepBean.getServerId())) {
                    step.setServerId(stepBean.getServerId());
                }

                if("D".equals(stepBean.getStatus())){
                    step.set("is_archived", AppProperties.getUserId(this));
                }
                step.setName(stepBean.getName());

                KCIdNameBean result = jobStepsCollection.save(step);

                if("D".equals(stepBean.getStatus())){
                    commonDao.deleteData(jobStepDao.TABLE_NAME, "id=" + stepBean.getId() );
                } else {

                    commonDao.updateKCValues(jobStepDao.TABLE_NAME, stepBean.getId(), null,
                            result.getServerId(), result.getAcl().getCreator(), result.getCustomerId(), result.getBusinessUnitId(),
                            result.getGroupId());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // This DAO's getData also takes the table name as a second argument. Otherwise key
            // tasks follow the job-step flow against the key-tasks collection.
            List<KeyTasksBean> keyList = keyTasksDao.getData(keyTasksDao.QUERY_GET_MODIFIED + userIdCondition, keyTasksDao.TABLE_NAME );

            if(keyList == null) {
                System.out.println("Modified Key Tasks: 0");
            } else {
                System.out.println("Modified Key Tasks: " + keyList.size());
            }

            if (keyList.size() > 0) {
                try {
                    keyTasksCollection = DataStore.collection("key-tasks", KCIdNameBean.class, StoreType.AUTO, bralelioClient);
                } catch (RealmError e) {
                    Crashlytics.log(e.getMessage());
                    return;
                }
            }

            for (KeyTasksBean keyBean : keyList) {

                KCIdNameBean keyTask = new KCIdNameBean();
                if (!AppProperties.isNullOrNegative(keyBean.getServerId())) {
                    keyTask.setServerId(keyBean.getServerId());
                }

                if("D".equals(keyBean.getStatus())){
                    keyTask.set("is_archived", AppProperties.getUserId(this));
                }
                keyTask.setName(keyBean.getName());

                KCIdNameBean keyResult = keyTasksCollection.save(keyTask);

                if("D".equals(keyBean.getStatus())){
                    commonDao.deleteData(keyTasksDao.TABLE_NAME, "id=" + keyBean.getId());
                } else {

                    commonDao.updateKCValues(keyTasksDao.TABLE_NAME, keyBean.getId(), null,
                            keyResult.getServerId(), keyResult.getAcl().getCreator(), keyResult.getCustomerId(), keyResult.getBusinessUnitId(),
                            keyResult.getGroupId());

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // Hazards, consequences and controls are written back through updateKCValuesStep3. It
            // takes the category id from the save result and null in the slot where the other
            // types pass the ACL creator, and it writes no group or business unit.
            List<Step3Bean> hazardList = hazardsDao.getData(hazardsDao.QUERY_GET_MODIFIED + userIdCondition);

            if(hazardList == null) {
                System.out.println("Modified Hazards: 0");
            } else {
                System.out.println("Modified Hazards: " + hazardList.size());
            }

            if (hazardList.size() > 0) {
                try {
                    hazardsCollection = DataStore.collection("hazards", KCIdNameBean.class, StoreType.AUTO, bralelioClient);
                } catch (RealmError e) {
                    Crashlytics.log(e.getMessage());
                    return;
                }
            }

            for (Step3Bean hazardBean : hazardList) {

                KCIdNameBean hazard = new KCIdNameBean();

                if (!AppProperties.isNullOrNegative(hazardBean.getServerId())) {
                    hazard.setServerId(hazardBean.getServerId());
                }

                if("D".equals(hazardBean.getStatus())){
                    hazard.set("is_archived", AppProperties.getUserId(this));
                }

                hazard.setName(hazardBean.getName());

                KCIdNameBean hazardResult = hazardsCollection.save(hazard);

                if("D".equals(hazardBean.getStatus())){
                    commonDao.deleteData(hazardsDao.TABLE_NAME, "id=" + hazardBean.getId() );
                } else {

                    commonDao.updateKCValuesStep3(hazardsDao.TABLE_NAME, hazardBean.getId(), null,
                            hazardResult.getServerId(), null, hazardResult.getCustomerId(), hazardResult.getCategoryId());

                }
            }

            // pushBlocking runs once after all hazard saves, and only when at least one hazard was
            // saved. Consequences and controls get no such call here.
            if(hazardList.size() > 0) {
                hazardsCollection.pushBlocking();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            List<Step3Bean> consequenceList = consequencesDao.getData(consequencesDao.QUERY_GET_MODIFIED + userIdCondition, consequencesDao.TABLE_NAME);

            if(consequenceList == null) {
                System.out.println("Modified Consequences: 0");
            } else {
                System.out.println("Modified Consequences: " + consequenceList.size());
            }

            if (consequenceList.size() > 0) {
                try {
                    consequencesCollection = DataStore.collection("consequences", KCIdNameBean.class, StoreType.AUTO, bralelioClient);
                } catch (RealmError e) {
                    Crashlytics.log(e.getMessage());
                    return;
                }
            }

            for (Step3Bean consequenceBean : consequenceList) {

                KCIdNameBean consequence = new KCIdNameBean();
                if (!AppProperties.isNullOrNegative(consequenceBean.getServerId())) {
                    consequence.setServerId(consequenceBean.getServerId());
                }

                if("D".equals(consequenceBean.getStatus())){
                    consequence.set("is_archived", AppProperties.getUserId(this));
                }

                consequence.setName(consequenceBean.getName());

                KCIdNameBean consequenceResult = consequencesCollection.save(consequence);

                if("D".equals(consequenceBean.getStatus())){
                    commonDao.deleteData(consequencesDao.TABLE_NAME, "id=" + consequenceBean.getId() );
                } else {

                    commonDao.updateKCValuesStep3(consequencesDao.TABLE_NAME, consequenceBean.getId(), null,
                            consequenceResult.getServerId(), null, consequenceResult.getCustomerId(), consequenceResult.getCategoryId());

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // Controls are read with a literal query on tblControls, so the isSynced='No'
            // condition is written out here. The same table name is used for the delete and the
            // update below.
            List<Step3Bean> controlList = controlsDao.getData("SELECT * from tblControls WHERE isSynced='No'" + userIdCondition);

            if(controlList == null) {
                System.out.println("Modified Safety Controls: 0");
            } else {
                System.out.println("Modified Safety Controls: " + controlList.size());
            }

            if (controlList.size() > 0) {
                try {
                    safetyControlsCollection = DataStore.collection("safety-controls", KCIdNameBean.class, StoreType.AUTO, bralelioClient);
                } catch (RealmError e) {
                    Crashlytics.log(e.getMessage());
                    return;
                }
            }

            for (Step3Bean controlBean : controlList) {

                KCIdNameBean control = new KCIdNameBean();

                control.setName(controlBean.getName());

                if (!AppProperties.isNullOrNegative(controlBean.getServerId())) {
                    control.setServerId(controlBean.getServerId());
                }

                if("D".equals(controlBean.getStatus())){
                    control.set("is_archived", AppProperties.getUserId(this));
                }

                KCIdNameBean controlResult = safetyControlsCollection.save(control);

                if("D".equals(controlBean.getStatus())){
                    commonDao.deleteData("tblControls", "id=" + controlBean.getId() );
                } else {

                    commonDao.updateKCValuesStep3("tblControls", controlBean.getId(), null,
                            controlResult.getServerId(), null, controlResult.getCustomerId(), controlResult.getCategoryId());

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only JSAs with status A that are not yet synced are sent. Each one goes through
     * uploadHazardImages, which uploads the step hazard images and calls uploadJsa once every step
     * is accounted for. After that, pending team member signatures are uploaded for any JSA that
     * already has a server id.
     */
    private void syncJSA() {

        List<JSABean> jsaList = jsaDao.getData("SELECT * from tblJSA WHERE status='A' AND isSynced='No' ");

        if(jsaList == null) {
            System.out.println("Modified JSAs: 0");
        } else {
            System.out.println("Modified JSAs: " + jsaList.size());
        }

        // A RealmError while opening the jsa collection ends this method before any signature is
        // tried. syncDataWithServer still goes on to the forms.
        if (jsaList.size() > 0) {
            try {
                jsaCollection = DataStore.collection("jsa", KCJSABean.class, StoreType.AUTO, bralelioClient);
            } catch (RealmError e) {
                Crashlytics.log(e.getMessage());
                return;
            }
        }

        // No try block surrounds this loop. A RuntimeException from one JSA's hazard handling
        // therefore reaches syncDataWithServer, where it is logged and the later sync steps of
        // that run are skipped.
        for (JSABean jsaBean : jsaList) {

            uploadHazardImages(jsaBean);

        }

        // Signatures are read after the JSA loop because each needs its JSA's server id. uploadJsa
        // hands the saved server id to commonDao.updateKCValues for the JSA's local id, and
        // jsaDao.getServerIdById reads it back below.
        List<TeamMemberBean> signatures = teamDao.getFinalData(TeamMemberDao.QUERY_GET_ALL_FINAL + " WHERE isSynced='No' ");

        if(signatures == null) {
            System.out.println("Modified signatures: 0");
        } else {
            System.out.println("Modified signatures: " + signatures.size());
        }

        for (TeamMemberBean teamBean : signatures) {

            try {

                // A signature is sent only when all of these hold: the row is not marked Yes, it
                // has no signId yet, checkSignature accepts it for its JSA, and it has a signature
                // date. A row that fails any test is left untouched for a later run.
                if(!teamBean.getIsSynced().equals("Yes") && teamBean.getSignId() == null) {
                    if (teamDao.checkSignature(teamBean, teamBean.getJsaId())) {

                        if(!AppProperties.isNull(teamBean.getSignatureDate())) {

                            byte[] signature = teamDao.getSignatureBytes(teamBean.getLocalId(), teamBean.getJsaId());

                            // Rows with no stored signature bytes are skipped rather than uploaded
                            // empty.
                            if (signature == null) {
                                continue;
                            }

                            KCSignaturesBean signaturesBean = new KCSignaturesBean();
                            signaturesBean.setByteArray(signature);
                            signaturesBean.setMember(teamBean.getName());
                            signaturesBean.setSignDate(teamBean.getSignatureDate());
                            // Enterprise clients tag the signature with the user's customer id;
                            // other clients send none.
                            if (AppProperties.isEnterpriseClient()) {
                                signaturesBean.setCustomerId(AppProperties.getUserCustomerId(this));
                            }

                            signaturesBean.setLocalId(teamBean.getLocalId());
                            signaturesBean.setJsaId(teamBean.getJsaId());

                            String jsaServerId = jsaDao.getServerIdById(teamBean.getJsaId());
                            // If the JSA has no server id yet (null or negative), the signature
                            // cannot be linked to it and is skipped. The row stays unsynced for a
                            // later run.
                            if (AppProperties.isNullOrNegative(jsaServerId)) {
                                continue;
                            }
                            signaturesBean.setJsaFile(jsaServerId);

                            uploadJsaSignature(signaturesBean, jsaServerId);
                        }
                    }
                }
            } catch (Exception e){
                // A failure on one signature is printed, and the loop goes on to the next.
                e.printStackTrace();
            }

        }

    }

    /**
     * Uploads the signature PNG synchronously through the network file store. It records the
     * returned file id on the local team-member row and on the bean, then saves the bean to the
     * signatures collection. Because the local row is updated before the collection save, a
     * failing save still leaves the image id stored locally. IOException and RuntimeException are
     * logged and swallowed, so the caller always continues with the next signature.
     */
    private void uploadJsaSignature(final KCSignaturesBean kcSignaturesBean, final String jsaServerId) {

        // jsaFile is set again here from the argument, so the saved bean carries the same id the
        // caller checked.
        kcSignaturesBean.setJsaFile(jsaServerId);
        // Every image uploaded by this service (JSA signatures, form signatures and hazard images)
        // gets this same ACL entry and is marked public.
        BralelioMetaData.AccessControlList acl = new BralelioMetaData.AccessControlList();
        acl.put("gr", true);

        byte[] mImageBytes = kcSignaturesBean.getByteArray();
        ByteArrayInputStream is = new ByteArrayInputStream(mImageBytes);
        FileMetaData fileMetaData = new FileMetaData();
        fileMetaData.setFileName("signatureImage.png");
        fileMetaData.setPublic(true);
        fileMetaData.setAcl(acl);
        fileMetaData.setMimetype("image/png");
        // The size is the exact length of the byte array the stream wraps, so the metadata matches
        // what the stream delivers.
        fileMetaData.setSize(mImageBytes.length);

        FileStore fileStore = bralelioClient.getFileStore(StoreType.NETWORK);

        try{

            // This form of upload returns the stored file's metadata when it finishes. The
            // listener ignores progress.
            FileMetaData fileResult = fileStore.upload(is, fileMetaData, new UploaderProgressListener() {
                @Override
                public void progressChanged(MediaHttpUploader mediaHttpUploader) throws IOException {
                }
            });

            kcSignaturesBean.setImage(fileResult.getId());

            teamDao.updateSignatureImage(kcSignaturesBean.getLocalId(), kcSignaturesBean.getJsaId(), fileResult.getId());

            // Opened on first use and kept in the field for the rest of the service's life, unlike
            // the other collections, which are reopened on each run.
            if(signaturesCollection == null) {
                signaturesCollection = DataStore.collection("signatures", KCSignaturesBean.class, StoreType.AUTO, bralelioClient);
            }

            KCSignaturesBean signatresResult = signaturesCollection.save(kcSignaturesBean);
            Log.e("ContentValues", signatresResult.toString());

            Log.i("UPLOAD", "success");
        } catch (IOException io){
            Log.d("ContentValues", io.toString());
            Crashlytics.log(io.getMessage());
        } catch (RuntimeException e){
            Log.d("ContentValues", e.toString());
            Crashlytics.log(e.getMessage());
        }

    }

    /**
     * Builds the server JSA from the local JSA, its steps, each step's key tasks, consequences and
     * controls, its team, and the hazard lists assembled by uploadHazardImages. It then saves the
     * JSA and stores the returned server id locally. Each per-step list is keyed by step name, so
     * a JSA with steps Lift and Move yields two entries in every list, in the order getFinalData
     * returns the steps. Any exception is printed, and the JSA row is left as it was.
     */
    private void uploadJsa(JSABean jsaBean, ArrayList<KcJsaHazardBean> kcStepHazards) {

        String companyId = jsaBean.getBusinessUnitId();
        String deptId = jsaBean.getDeptId();

        try {

            KCJSABean kcBean = new KCJSABean();
            // Enterprise clients also send customer, business unit and department ids. NVL
            // replaces each missing id with -1.
            if (AppProperties.isEnterpriseClient()) {
                kcBean.setCustomerId(AppProperties.NVL(AppProperties.getUserCustomerId(this), "-1"));
                kcBean.setBusinessUnitId(AppProperties.NVL(companyId, "-1"));
                kcBean.setDeptId(AppProperties.NVL(deptId, "-1"));
            }

            kcBean.setActivity(jsaBean.getActivity());
            kcBean.setAddress(jsaBean.getAddress());
            kcBean.setCompany(jsaBean.getClientName());
            kcBean.setSite(jsaBean.getJobSiteName());
            kcBean.setWorkArea(jsaBean.getWorkAreaName());
            kcBean.setWorkPermit(jsaBean.getWorkPermitNum());
            kcBean.setWrittenBy(jsaBean.getWrittenBy());
            kcBean.setTemplateId(jsaBean.getTemplateId());
            kcBean.setTemplateModified(jsaBean.isTemplateModified());
            kcBean.setStartTime(jsaBean.getStartTime());
            kcBean.setEndTime(jsaBean.getEndTime());

            // The server id is set only when the JSA was synced before, so a JSA sent again
            // carries its existing id and a new JSA goes without one.
            if (!AppProperties.isNullOrNegative(jsaBean.getServerId())) {
                kcBean.setId(jsaBean.getServerId());
            }

            // Any completion status other than DRAFT counts as complete.
            kcBean.setComplete(jsaBean.getCompletionStatus() != SafetyFormBean.Status.DRAFT);

            // Wraps the local date text in a server date expression: for a stored value v, the
            // string sent is ISODate("vZ").
            String isoDate = "ISODate(\"" + jsaBean.getDateTime() + "Z\")";

            kcBean.setDateTime(isoDate);

            List<JobStepsBean> stepsList = jobStepDao.getFinalData(jsaBean.getLocalId(), "S");

            List<String> stepsArrayList = new ArrayList<>();
            List<KcJsaResponsiblityBean> responsiblityArrayList = new ArrayList<>();
            List<KcJsaRiskBean> riskArrayList = new ArrayList<>();
            List<KcJsaKeyTaskBean> keyTaskArrayList = new ArrayList<>();
            List<KcJsaConsequenceBean> consequencesArrayList = new ArrayList<>();
            List<KcJsaSafetyControlsBean> controlsArrayList = new ArrayList<>();

            for (JobStepsBean stepsBean : stepsList) {

                stepsArrayList.add(stepsBean.getName());
                responsiblityArrayList.add(new KcJsaResponsiblityBean(stepsBean.getName(), stepsBean.getTeamMemberName()));
                // Risk is sent as a name, looked up from the step's numeric risk matrix value.
                riskArrayList.add(new KcJsaRiskBean(stepsBean.getName(), AppProperties.getRiskNameByNum(stepsBean.getRiskMatrixValue(), this)));

                List<KeyTasksBean> keyTasksList = keyTasksDao.getFinalData(stepsBean.getId(), "S");
                List<Step3Bean> consequencesList = consequencesDao.getFinalData(stepsBean.getId(), "S");
                List<Step3Bean> controlsList = controlsDao.getFinalData(stepsBean.getId(), SafetyFormBean.Type.JSA);

                List<String> tasks = new ArrayList<>();
                // A null list of tasks, consequences or controls still produces an entry for the
                // step, with an empty name list.
                if(keyTasksList != null) {
                    for (KeyTasksBean keyTask : keyTasksList) {
                        tasks.add(keyTask.getName());
                    }
                }
                keyTaskArrayList.add(new KcJsaKeyTaskBean(stepsBean.getName(), tasks));

                List<String> consequences = new ArrayList<>();
                if(consequencesList != null) {
                    for (Step3Bean consequence : consequencesList) {
                        consequences.add(consequence.getName());
                    }
                }
                consequencesArrayList.add(new KcJsaConsequenceBean(stepsBean.getName(), consequences));

                List<String> controls = new ArrayList<>();
                if(controlsList != null) {
                    for (Step3Bean control : controlsList) {
                        controls.add(control.getName());
                    }
                }
                controlsArrayList.add(new KcJsaSafetyControlsBean(stepsBean.getName(), controls));
            }

            List<String> memberList = new ArrayList<>();

            // Team members are sent by name only.
            List<TeamMemberBean> teamMembers = teamDao.getFinalData(jsaBean.getLocalId(), "S");
            for (TeamMemberBean teamMember : teamMembers) {
                memberList.add(teamMember.getName());
            }

            kcBean.setTeamMemberNames(memberList);
            kcBean.setSteps(stepsArrayList);
            kcBean.setResponsiblity(responsiblityArrayList);
            kcBean.setRiskCalculation(riskArrayList);
            kcBean.setKeyTasks(keyTaskArrayList);
            kcBean.setConsequences(consequencesArrayList);
            kcBean.setSafetyControls(controlsArrayList);
            // kcStepHazards holds one KcJsaHazardBean per step, in the order the steps finished.
            // When image uploads complete out of order, this can differ from the step order used
            // for the other lists.
            kcBean.setHazards(kcStepHazards);

            KCJSABean result = jsaCollection.save(kcBean);

            // Stores the returned server id against the JSA's local id. jsaDao.getServerIdById
            // reads it later for signatures and forms.
            commonDao.updateKCValues(jsaBean.getLocalId(), null, result.getServerId());

        } catch (Exception e){
            e.printStackTrace();
        }

        Log.i("UPLOAD", "success");
    }

    /**
     * Collects the hazards of every step, uploads hazard images that have bytes but no image path,
     * and calls uploadJsa when the last step finishes. Two counters drive this. The JSA's upload
     * queue starts at the step count and drops by one as each step closes; each step's hazard
     * queue drops by one per hazard. With two steps the queue starts at 2. A step without hazards
     * takes it to 1 at once, and the other step takes it to 0 when its last hazard is handled,
     * which triggers uploadJsa.
     */
    private void uploadHazardImages(final JSABean jsaBean) {

        List<JobStepsBean> stepsList = jobStepDao.getFinalData(jsaBean.getLocalId(), "S");

        jsaBean.setUploadQueue(stepsList.size());

        final ArrayList<KcJsaHazardBean> kcStepHazards = new ArrayList<>();

        // With no steps nothing would ever decrement the queue, so the JSA is uploaded straight
        // away with an empty hazard list.
        if (stepsList.isEmpty()) {
            uploadJsa(jsaBean, kcStepHazards);
        }

        for(final JobStepsBean stepsBean : stepsList){

            List<Step3Bean> hazardsList = hazardsDao.getFinalData(stepsBean.getId(), SafetyFormBean.Type.JSA);

            // The step's hazard count is set before any of its hazards is handled. Each branch
            // below then decrements the step's hazard upload queue and closes the step when it
            // reaches zero.
            stepsBean.setHazardCount(hazardsList.size());

            // A step without hazards still contributes an entry, with an empty item list, and
            // closes immediately. The inner loop then has nothing to do for it.
            if (hazardsList.isEmpty()) {
                kcStepHazards.add(new KcJsaHazardBean(stepsBean.getName(), new ArrayList<KcJsaHazardItemBean>()));

                jsaBean.decrementUploadQueue();

                if (jsaBean.getUploadQueue() == 0) {
                    uploadJsa(jsaBean, kcStepHazards);
                }
            }

            // stepHazards is shared by this step's direct branches and its upload callbacks. The
            // same list object is handed to KcJsaHazardBean when the step closes.
            final List<KcJsaHazardItemBean> stepHazards = new ArrayList<>();
            for(final Step3Bean mBean : hazardsList){

                // A hazard with no stored bytes is sent with an empty image reference.
                final byte[] hazardBytes = hazardsDao.getHazardBytes(mBean.getId(), stepsBean.getId());

                if(hazardBytes == null) {

                    stepHazards.add(new KcJsaHazardItemBean(mBean.getName(), ""));

                    stepsBean.decrementHazardUploadQueue();

                    if(stepsBean.getHazardUploadQueue() == 0) {

                        kcStepHazards.add(new KcJsaHazardBean(stepsBean.getName(), stepHazards));

                        jsaBean.decrementUploadQueue();

                        if(jsaBean.getUploadQueue() == 0){
                            uploadJsa(jsaBean, kcStepHazards);
                        }
                    }

                } else {

                    // A hazard that already has an image path reuses that path instead of
                    // uploading its bytes again.
                    if(mBean.getImagePath() != null) {

                        stepHazards.add(new KcJsaHazardItemBean(mBean.getName(), mBean.getImagePath()));

                        stepsBean.decrementHazardUploadQueue();

                        if(stepsBean.getHazardUploadQueue() == 0) {

                            kcStepHazards.add(new KcJsaHazardBean(stepsBean.getName(), stepHazards));

                            jsaBean.decrementUploadQueue();

                            if(jsaBean.getUploadQueue() == 0){
                                uploadJsa(jsaBean, kcStepHazards);
                            }
                        }


                    } else {

                        // Otherwise the bytes are uploaded with the asynchronous listener below.
                        // For this hazard, the step and JSA counters advance only in its callbacks
                        // or in the IOException handler.
                        ByteArrayInputStream is = new ByteArrayInputStream(hazardBytes);

                        FileStore fileStore = bralelioClient.getFileStore(StoreType.NETWORK);

                        try {
                            FileMetaData fileMetaData = new FileMetaData();
                            fileMetaData.setFileName("hazard_image.png");
                            fileMetaData.setMimetype("image/png");
                            fileMetaData.setPublic(true);

                            BralelioMetaData.AccessControlList accessList = new BralelioMetaData.AccessControlList();
                            accessList.put("gr", true);

                            fileMetaData.setAcl(accessList);
                            fileMetaData.setSize(hazardBytes.length);

                            // Extra metadata on the file records the uploading user's id and the
                            // hazard name.
                            BralelioMetaData km = new BralelioMetaData();
                            km.set("author_id", AppProperties.getUserId(this));
                            km.set("hazard_name", mBean.getName());
                            fileMetaData.setBralelioMetaData(km);

                            AsyncUploaderProgressListener<FileMetaData> callback = new AsyncUploaderProgressListener<FileMetaData>() {

                                @Override
                                public void progressChanged(MediaHttpUploader mediaHttpUploader) throws IOException {

                                }

                                @Override
                                public void onSuccess(FileMetaData file) {

                                    // The returned file id is stored locally for this hazard and
                                    // step, and NVL of it becomes the item's image reference.
                                    hazardsDao.saveFinalImage(mBean.getId(), stepsBean.getId(), file.getId());
                                    stepHazards.add(new KcJsaHazardItemBean(mBean.getName(), AppProperties.NVL(file.getId())));

                                    stepsBean.decrementHazardUploadQueue();

                                    // Callbacks can finish in any order, so the step's items are
                                    // re-sorted by name each time one is added. This keeps the
                                    // list sent in name order regardless of upload timing.
                                    Collections.sort(stepHazards, new Comparator<KcJsaHazardItemBean>() {
                                        @Override
                                        public int compare(KcJsaHazardItemBean hazard1, KcJsaHazardItemBean hazard2) {
                                            return hazard1.getName().compareTo(hazard2.getName());
                                        }
                                    });

                                    if (stepsBean.getHazardUploadQueue() == 0) {
                                        kcStepHazards.add(new KcJsaHazardBean(stepsBean.getName(), stepHazards));

                                        jsaBean.decrementUploadQueue();

                                        if (jsaBean.getUploadQueue() == 0) {
                                            uploadJsa(jsaBean, kcStepHazards);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Throwable error) {
                                    // A failed upload leaves the hazard out of the step's items
                                    // but still counts it, so the step and the JSA can still
                                    // close. The JSA is then uploaded without that image.
                                    Log.i("UPLOAD", error.toString());

                                    stepsBean.decrementHazardUploadQueue();

                                    Collections.sort(stepHazards, new Comparator<KcJsaHazardItemBean>() {
                                        @Override
                                        public int compare(KcJsaHazardItemBean hazard1, KcJsaHazardItemBean hazard2) {
                                            return hazard1.getName().compareTo(hazard2.getName());
                                        }
                                    });

                                    if (stepsBean.getHazardUploadQueue() == 0) {
                                        kcStepHazards.add(new KcJsaHazardBean(stepsBean.getName(), stepHazards));

                                        jsaBean.decrementUploadQueue();

                                        if (jsaBean.getUploadQueue() == 0) {
                                            uploadJsa(jsaBean, kcStepHazards);
                                        }
                                    }
                                }

                                @Override
                                public void onCancelled() {

                                }

                                @Override
                                public boolean isCancelled() {
                                    return false;
                                }
                            };

                            // The stream and metadata go to the upload, and the results arrive
                            // through callback.
                            fileStore.upload(is, fileMetaData, callback);

                        } catch (IOException io) {
                            io.printStackTrace();

                            // If starting the upload throws IOException, the hazard is counted
                            // with no item, as in onFailure, but the item list is not re-sorted.
                            stepsBean.decrementHazardUploadQueue();

                            if (stepsBean.getHazardUploadQueue() == 0) {
                                kcStepHazards.add(new KcJsaHazardBean(stepsBean.getName(), stepHazards));

                                jsaBean.decrementUploadQueue();

                                if (jsaBean.getUploadQueue() == 0) {
                                    uploadJsa(jsaBean, kcStepHazards);
                                }
                            }
                        }
                    }
                }

            }


        }

    }

    /**
     * Shared by all four form types. It uploads the form's signature bytes as a PNG, sets the file
     * id on the form and saves the form again into the given collection. A form without signature
     * bytes is left as first saved. tableName is used only to reset isSynced when the upload
     * fails. Only IOException is caught here; other exceptions reach the caller's per-form catch.
     */
    private void uploadSignature(final SafetyFormBean safetyFormBean, final DataStore dataStore, final String tableName) {

        byte[] mImageBytes = safetyFormBean.getSignatureBytes();

        if (mImageBytes != null) {

            BralelioMetaData.AccessControlList acl = new BralelioMetaData.AccessControlList();
            acl.put("gr", true);

            ByteArrayInputStream is = new ByteArrayInputStream(mImageBytes);
            FileMetaData fileMetaData = new FileMetaData();
            fileMetaData.setFileName("signatureImage.png");
            fileMetaData.setPublic(true);
            fileMetaData.setAcl(acl);
            fileMetaData.setMimetype("image/png");
            fileMetaData.setSize(mImageBytes.length);

            FileStore fileStore = bralelioClient.getFileStore(StoreType.NETWORK);

            FileMetaData fileResult = null;
            try {
                fileResult = fileStore.upload(is, fileMetaData, new UploaderProgressListener() {
                    @Override
                    public void progressChanged(MediaHttpUploader mediaHttpUploader) throws IOException {
                    }
                });

                safetyFormBean.setSignatureId(fileResult.getId());
                // This second save carries the signature id; its result is not used further.
                KCSafetyForm kcStopTheJobBean = (KCSafetyForm) dataStore.save(safetyFormBean);

                Log.i("UPLOAD", fileResult.getId());
            } catch (IOException e) {
                e.printStackTrace();
                // the form was marked synced before its signature: the next sync sends both again
                commonDao.updateTableFieldNoSync(tableName, "isSynced", "No", "id=" + safetyFormBean.getLocalId());
            }
        }
    }

    /**
     * Sends completed stop-the-job forms that are not yet synced and were created by the current
     * user or with creator -1. For each form it resolves the linked JSA's server id, attaches the
     * form's extra hazards and controls and a risk name for its level, saves the form and writes
     * the server values back to the local row. It then uploads the signature, which saves the form
     * a second time. An error on one form is printed, and the loop moves on.
     */
    private void syncStopTheJobForms() {

        String userIdCondition = " AND creatorId IN('-1', '"+ AppProperties.getUserId(this) +"') ";
        List<StopTheJobBean> stopTheJobList = stopTheJobDao.getData(StopTheJobDao.QUERY_GET_ALL + " AND isSynced='No'" + userIdCondition + " AND form_status='C'");

        if(stopTheJobList == null) {
            System.out.println("Modified Stop the Job forms: 0");
        } else {
            System.out.println("Modified Stop the Job forms: " + stopTheJobList.size());
        }

        // A RealmError while opening the collection skips every stop-the-job form for this run;
        // the later form types still run.
        if (stopTheJobList.size() > 0) {
            try {
                stopTheJobCollection = DataStore.collection("stop-the-job", KCStopTheJobBean.class, StoreType.AUTO, bralelioClient);
            } catch (RealmError e) {
                Crashlytics.log(e.getMessage());
                return;
            }
        }

        for (StopTheJobBean sjtBean : stopTheJobList) {


            // The business unit is read from the local form before saving and written back
            // unchanged, rather than taken from the save result.
            String businessUnitId = sjtBean.getBusinessUnitId();
            try {

                String isoDate = "ISODate(\"" + sjtBean.getDateTime() + "Z\")";

                // The link to the JSA is sent as the JSA's server id, looked up through its local
                // id.
                sjtBean.setJsaServerId(jsaDao.getServerIdById(sjtBean.getJsaLocalId()));

                List<Step3Bean> additionalControlsList = controlsDao.getFinalData(sjtBean.getLocalId(), SafetyFormBean.Type.STOP_THE_JOB);
                List<Step3Bean> additionalHazardsList = hazardsDao.getFinalData(sjtBean.getLocalId(), SafetyFormBean.Type.STOP_THE_JOB);

                // Risk is sent both as the numeric level and as the name AppProperties maps that
                // level to.
                KCStopTheJobRiskBean riskBean = new KCStopTheJobRiskBean(sjtBean.getRiskLevel(), AppProperties.getRiskNameByNum(sjtBean.getRiskLevel(), getApplicationContext()));

                sjtBean.setHazards(additionalHazardsList);
                sjtBean.setControls(additionalControlsList);
                sjtBean.setRiskMatrix(riskBean);

                KCStopTheJobBean kcStopTheJobBean = stopTheJobCollection.save(sjtBean);
                // The row's server values are written before the signature upload. A later
                // signature failure then only needs isSynced reset, which uploadSignature does.
                commonDao.updateKCValues(stopTheJobDao.TABLE_NAME, sjtBean.getLocalId(), null,
                        kcStopTheJobBean.getServerId(), null, kcStopTheJobBean.getAcl().getCreator(), kcStopTheJobBean.getCustomerId(),
                        businessUnitId, kcStopTheJobBean.getDeptId());

                // The local id and signature bytes are copied onto the save result because
                // uploadSignature reads the bytes for the upload and the local id for its failure
                // reset.
                kcStopTheJobBean.setLocalId(sjtBean.getLocalId());
                kcStopTheJobBean.setSignature(sjtBean.getSignatureBytes());

                uploadSignature(kcStopTheJobBean, stopTheJobCollection, stopTheJobDao.TABLE_NAME);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Near-miss forms follow the stop-the-job path against the near-miss collection, which uses
     * the same KCStopTheJobBean model. Their hazards and controls are read for the NEAR_MISS form
     * type.
     */
    private void syncNearMissForms() {

        String userIdCondition = " AND creatorId IN('-1', '"+ AppProperties.getUserId(this) +"') ";
        List<NearMissBean> nearMissList = nearMissDao.getData(NearMissDao.QUERY_GET_ALL + " AND isSynced='No'" + userIdCondition + " AND form_status='C'");

        if(nearMissList == null) {
            System.out.println("Modified Near Miss forms: 0");
        } else {
            System.out.println("Modified Near Miss forms: " + nearMissList.size());
        }

        if (nearMissList.size() > 0) {
            try {
                nearMissCollection = DataStore.collection("near-miss", KCStopTheJobBean.class, StoreType.AUTO, bralelioClient);
            } catch (RealmError e) {
                Crashlytics.log(e.getMessage());
                return;
            }
        }

        for (NearMissBean nearMissBean : nearMissList) {


            String businessUnitId = nearMissBean.getBusinessUnitId();
            try {

                String isoDate = "ISODate(\"" + nearMissBean.getDisplayDate() + "Z\")";

                nearMissBean.setJsaServerId(jsaDao.getServerIdById(nearMissBean.getJsaLocalId()));

                List<Step3Bean> additionalControlsList = controlsDao.getFinalData(nearMissBean.getLocalId(), SafetyFormBean.Type.NEAR_MISS);
                List<Step3Bean> additionalHazardsList = hazardsDao.getFinalData(nearMissBean.getLocalId(), SafetyFormBean.Type.NEAR_MISS);

                KCStopTheJobRiskBean riskBean = new KCStopTheJobRiskBean(nearMissBean.getRiskLevel(), AppProperties.getRiskNameByNum(nearMissBean.getRiskLevel(), getApplicationContext()));

                nearMissBean.setHazards(additionalHazardsList);
                nearMissBean.setControls(additionalControlsList);
                nearMissBean.setRiskMatrix(riskBean);

                KCStopTheJobBean kcStopTheJobBean = nearMissCollection.save(nearMissBean);
                commonDao.updateKCValues(nearMissDao.TABLE_NAME, nearMissBean.getLocalId(), null,
                        kcStopTheJobBean.getServerId(), null, kcStopTheJobBean.getAcl().getCreator(), kcStopTheJobBean.getCustomerId(),
                        businessUnitId, kcStopTheJobBean.getDeptId());

                kcStopTheJobBean.setLocalId(nearMissBean.getLocalId());
                kcStopTheJobBean.setSignature(nearMissBean.getSignatureBytes());

                // If this signature upload fails, isSynced is reset on the near-miss table named
                // here.
                uploadSignature(kcStopTheJobBean, nearMissCollection, nearMissDao.TABLE_NAME);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Safety observations follow the stop-the-job path with two differences. They attach the
     * form's added risk behaviours instead of hazards and controls, and they write back the
     * business unit from the save result rather than from the local row.
     */
    private void syncSafetyObservations() {

        String userIdCondition = " AND creatorId IN('-1', '"+ AppProperties.getUserId(this) +"') ";
        List<SafetyObservationBean> safetyObservationList = safetyObservationDao.getData(SafetyObservationDao.QUERY_GET_ALL + " AND isSynced='No'" + userIdCondition + " AND form_status='C'");

        if(safetyObservationList == null) {
            System.out.println("Modified Safety Observation forms: 0");
        } else {
            System.out.println("Modified Safety Observation forms: " + safetyObservationList.size());
        }

        if (safetyObservationList.size() > 0) {
            try {
                safetyObservationCollection = DataStore.collection("safety-observation", KCSafetyObservationBean.class, StoreType.AUTO, bralelioClient);
            } catch (RealmError e) {
                Crashlytics.log(e.getMessage());
                return;
            }
        }

        for (SafetyObservationBean safetyObservationBean : safetyObservationList) {

            String businessUnitId = safetyObservationBean.getBusinessUnitId();
            try {

                KCSafetyObservationBean kcSafetyObservationBean = new KCSafetyObservationBean();

                String isoDate = "ISODate(\"" + safetyObservationBean.getDisplayDate() + "Z\")";
                kcSafetyObservationBean.setStartTime(isoDate);

                safetyObservationBean.setJsaServerId(jsaDao.getServerIdById(safetyObservationBean.getJsaLocalId()));

                // Behaviours are selected by form_id, the form's local id, appended unquoted to
                // the DAO's base query.
                String query = SafetyObservationDao.QUERY_GET_ALL_BEHAVIORS_ADDED + " WHERE form_id=" + safetyObservationBean.getLocalId();

                safetyObservationBean.setRiskBehaviors(safetyObservationDao.getFormData(query));

                KCSafetyObservationBean kcSafetyObservationBeanResult = safetyObservationCollection.save(safetyObservationBean);
                commonDao.updateKCValues(safetyObservationDao.TABLE_NAME, safetyObservationBean.getLocalId(), null,
                        kcSafetyObservationBeanResult.getServerId(), null, kcSafetyObservationBeanResult.getAcl().getCreator(), kcSafetyObservationBeanResult.getCustomerId(),
                        kcSafetyObservationBeanResult.getBusinessUnitId(), kcSafetyObservationBeanResult.getDeptId());

                kcSafetyObservationBeanResult.setLocalId(safetyObservationBean.getLocalId());
                kcSafetyObservationBeanResult.setSignature(safetyObservationBean.getSignatureBytes());

                uploadSignature(kcSafetyObservationBeanResult, safetyObservationCollection, safetyObservationDao.TABLE_NAME);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Incident reports add the form's actions taken and injuries. Each entry is copied into a new
     * Step3Bean holding only its name, so only names are sent for both lists. The local update
     * passes the JSA server id from the save result, and nulls where stop-the-job passes the
     * creator and department.
     */
    private void syncIncidentReports() {

        String userIdCondition = " AND creatorId IN('-1', '"+ AppProperties.getUserId(this) +"') ";
        List<IncidentReportBean> incidentReportList = incidentReportDao.getData(IncidentReportDao.QUERY_GET_ALL + " AND isSynced='No'" + userIdCondition + " AND form_status='C'");

        if(incidentReportList == null) {
            System.out.println("Modified Incident Reports: 0");
        } else {
            System.out.println("Modified Incident Reports: " + incidentReportList.size());
        }

        if (incidentReportList.size() > 0) {
            try {
                incidentReportCollection = DataStore.collection("incident-report", KCIncidentReportBean.class, StoreType.AUTO, bralelioClient);
            } catch (RealmError e) {
                Crashlytics.log(e.getMessage());
                return;
            }
        }

        for (IncidentReportBean incidentReportBean : incidentReportList) {


            String businessUnitId = incidentReportBean.getBusinessUnitId();
            try {

                String isoDate = "ISODate(\"" + incidentReportBean.getDisplayDate() + "Z\")";

                incidentReportBean.setJsaServerId(jsaDao.getServerIdById(incidentReportBean.getJsaLocalId()));

                // Here form_id is compared as a quoted string, unlike the unquoted comparison used
                // for safety observations.
                String query = IncidentReportDao.QUERY_GET_ALL_ACTIONS_ADDED + " WHERE form_id='" + incidentReportBean.getLocalId() + "'";

                List<Step3Bean> actionTakenList1 = incidentReportDao.getFormData(query);

                List<Step3Bean> actionTakenList2 = new ArrayList<>();

                // Copying by name means three stored actions yield three beans carrying just those
                // three names.
                for (Step3Bean actionBean : actionTakenList1) {
                    Step3Bean actionTakenBean = new Step3Bean();
                    actionTakenBean.setName(actionBean.getName());
                    actionTakenList2.add(actionTakenBean);
                }

                incidentReportBean.setActionsTaken(actionTakenList2);

                query = IncidentReportDao.QUERY_GET_ALL_INJURIES_ADDED + " WHERE form_id='" + incidentReportBean.getLocalId() + "'";
                List<Step3Bean> injuriesList1 = incidentReportDao.getFormData(query);

                List<Step3Bean> injuriesList2 = new ArrayList<>();
                for (Step3Bean injuriesBean : injuriesList1) {

                    Step3Bean injuriesBean2 = new Step3Bean();
                    injuriesBean2.setName(injuriesBean.getName());
                    injuriesList2.add(injuriesBean2);

                }

                incidentReportBean.setInjuries(injuriesList2);

                KCIncidentReportBean kcIncidentReportBean = incidentReportCollection.save(incidentReportBean);
                commonDao.updateKCValues(incidentReportDao.TABLE_NAME, incidentReportBean.getLocalId(), null,
                        kcIncidentReportBean.getServerId(), kcIncidentReportBean.getJsaServerId(), null, kcIncidentReportBean.getCustomerId(),
                        businessUnitId, null);

                kcIncidentReportBean.setLocalId(incidentReportBean.getLocalId());
                kcIncidentReportBean.setSignature(incidentReportBean.getSignatureBytes());

                uploadSignature(kcIncidentReportBean, incidentReportCollection, incidentReportDao.TABLE_NAME);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * After action reviews need no child lists. The JSA server id is resolved and the review is
     * saved. The result's server id, JSA server id, creator id, customer id and department are
     * then written back together with the local business unit, before the signature upload.
     */
    private void syncAfterActionReviews() {

        String userIdCondition = " AND creatorId IN('-1', '"+ AppProperties.getUserId(this) +"') ";
        List<AfterActionReviewBean> afterActionReviewsList = afterActionReviewDao.getData(afterActionReviewDao.QUERY_GET_ALL + " AND isSynced='No'" + userIdCondition + " AND form_status='C'");

        if(afterActionReviewsList == null) {
            System.out.println("Modified After Action Reviews: 0");
        } else {
            System.out.println("Modified After Action Reviews: " + afterActionReviewsList.size());
        }

        if (afterActionReviewsList.size() > 0) {
            try {
                afterActionReviewCollection = DataStore.collection("after-action-review", AfterActionReview.class, StoreType.AUTO, bralelioClient);
            } catch (RealmError e) {
                Crashlytics.log(e.getMessage());
                return;
            }
        }

        for (AfterActionReviewBean afterActionReviewBean : afterActionReviewsList) {


            // As with stop-the-job forms, the business unit written back is the local one read
            // before the save.
            String businessUnitId = afterActionReviewBean.getBusinessUnitId();
            try {

                afterActionReviewBean.setJsaServerId(jsaDao.getServerIdById(afterActionReviewBean.getJsaLocalId()));

                AfterActionReview afterActionReview = afterActionReviewCollection.save(afterActionReviewBean);
                commonDao.updateKCValues(afterActionReviewDao.TABLE_NAME, afterActionReviewBean.getLocalId(), null,
                        afterActionReview.getServerId(), afterActionReview.getJsaServerId(), afterActionReview.getCreatorId(), afterActionReview.getCustomerId(),
                        businessUnitId, afterActionReview.getDeptId());

                afterActionReview.setLocalId(afterActionReviewBean.getLocalId());
                afterActionReview.setSignature(afterActionReviewBean.getSignatureBytes());

                uploadSignature(afterActionReview, afterActionReviewCollection, afterActionReviewDao.TABLE_NAME);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
