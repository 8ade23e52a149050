/*
 * Supplies the database handle and the DAO objects, with one instance of each per component, and
 * builds each from the Application bound in AppComponent's builder. The SQLiteDatabase comes from
 * AppDatabase.openDataBase, while the DAOs are constructed directly from the Application, so this
 * module never passes the provided SQLiteDatabase to them. Bindings are keyed by return type, so a
 * second method returning any of these types would break the graph with a duplicate binding.
 */
package com.valsabex.tst.di.module;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.valsabex.tst.database.AfterActionReviewDao;
import com.valsabex.tst.database.AppDatabase;
import com.valsabex.tst.database.ClientDao;
import com.valsabex.tst.database.CommonDao;
import com.valsabex.tst.database.ConsequencesDao;
import com.valsabex.tst.database.ControlsDao;
import com.valsabex.tst.database.DocumentsDao;
import com.valsabex.tst.database.EmergencyContactsDao;
import com.valsabex.tst.database.HazardsDao;
import com.valsabex.tst.database.IncidentReportDao;
import com.valsabex.tst.database.JSADao;
import com.valsabex.tst.database.JobRoleDao;
import com.valsabex.tst.database.JobStepDao;
import com.valsabex.tst.database.KeyTasksDao;
import com.valsabex.tst.database.NearMissDao;
import com.valsabex.tst.database.SafetyObservationDao;
import com.valsabex.tst.database.SitesDao;
import com.valsabex.tst.database.StopTheJobDao;
import com.valsabex.tst.database.TeamMemberDao;
import com.valsabex.tst.database.TemplatesDao;
import com.valsabex.tst.database.WorkAreaDao;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class DbModule {


    /**
     * Opened on the first request and reused for the component's lifetime; a failure inside
     * openDataBase surfaces when the first dependent is injected.
     */
    @Singleton
    @Provides
    SQLiteDatabase provideDatabase(Application application){
        return AppDatabase.openDataBase(application);
    }

    /**
     * Every DAO below needs only the Application, so each one can be created lazily on first
     * request and in any order; none depends on another binding here.
     */
    @Singleton
    @Provides
    DocumentsDao provideDocumentsDao(Application application){
        return new DocumentsDao(application);
    }

    @Singleton
    @Provides
    EmergencyContactsDao provideEmergencyDao(Application application){
        return new EmergencyContactsDao(application);
    }

    @Singleton
    @Provides
    JSADao provideJsaDao(Application application){
        return new JSADao(application);
    }

    @Singleton
    @Provides
    StopTheJobDao provideStopTheJobDao(Application application){
        return new StopTheJobDao(application);
    }

    @Singleton
    @Provides
    NearMissDao provideNearMissDao(Application application){
        return new NearMissDao(application);
    }

    @Singleton
    @Provides
    IncidentReportDao provideIncidentReportDao(Application application){
        return new IncidentReportDao(application);
    }

    @Singleton
    @Provides
    SafetyObservationDao provideSafetyObservationDao(Application application){
        return new SafetyObservationDao(application);
    }

    /**
     * Injection ignores the method name; consumers ask for AfterActionReviewDao.
     */
    @Singleton
    @Provides
    AfterActionReviewDao provideAfterActionReviewwDao(Application application){
        return new AfterActionReviewDao(application);
    }

    /**
     * Consumers request TeamMemberDao; the method name plays no part in resolution.
     */
    @Singleton
    @Provides
    TeamMemberDao provideTeamDao(Application application){
        return new TeamMemberDao(application);
    }

    @Singleton
    @Provides
    JobRoleDao provideJobRoleDao(Application application){
        return new JobRoleDao(application);
    }

    @Singleton
    @Provides
    ClientDao provideClientDao(Application application){
        return new ClientDao(application);
    }

    /**
     * The binding is keyed by the SitesDao return type, so consumers inject SitesDao, whatever the
     * method is called.
     */
    @Singleton
    @Provides
    SitesDao provideJobSiteDao(Application application){
        return new SitesDao(application);
    }

    @Singleton
    @Provides
    WorkAreaDao provideWorkAreaDao(Application application){
        return new WorkAreaDao(application);
    }

    /**
     * Any class injecting JobStepDao in this component shares this single instance, so state it
     * keeps is visible to every consumer.
     */
    @Singleton
    @Provides
    JobStepDao provideJobStepsDao(Application application){
        return new JobStepDao(application);
    }

    @Singleton
    @Provides
    KeyTasksDao provideKeyTasksDao(Application application){
        return new KeyTasksDao(application);
    }

    @Singleton
    @Provides
    ControlsDao provideControlsDao(Application application){
        return new ControlsDao(application);
    }

    @Singleton
    @Provides
    ConsequencesDao provideConsequenceDao(Application application){
        return new ConsequencesDao(application);
    }

    @Singleton
    @Provides
    HazardsDao provideHazardsDao(Application application){
        return new HazardsDao(application);
    }

    @Singleton
    @Provides
    TemplatesDao provideTemplatesDao(Application application){
        return new TemplatesDao(application);
    }

    /**
     * Scoping gives every consumer the same CommonDao, just like the DAOs above.
     */
    @Singleton
    @Provides
    CommonDao provideCommonDao(Application application){
        return new CommonDao(application);
    }



}
