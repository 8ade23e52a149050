/*
 * Declares how the dependency graph builds nine repositories, each from the shared Application and
 * Client bindings. Every method is @Singleton-scoped, so a component that installs this module
 * calls each method at most once and gives the same repository to every consumer. The per-method
 * factory classes call these methods and reject a null return.
 */
package com.valsabex.tst.di.module;

import android.app.Application;

import com.bralelio.android.Client;
import com.valsabex.tst.repository.DocumentationRepository;
import com.valsabex.tst.repository.EmergencyContactsRepository;
import com.valsabex.tst.repository.ParentCompanyRepository;
import com.valsabex.tst.repository.forms.AfterActionReviewRepository;
import com.valsabex.tst.repository.forms.IncidentReportRepository;
import com.valsabex.tst.repository.forms.JsaRepository;
import com.valsabex.tst.repository.forms.NearMissRepository;
import com.valsabex.tst.repository.forms.ObservationRepository;
import com.valsabex.tst.repository.forms.StopTheJobRepository;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class RepoModule {
    /**
     * Dagger resolves both parameters from other bindings. If either the Application or the Client
     * binding is missing, the component cannot be built.
     */
    @Provides
    @Singleton
    JsaRepository provideJsaRepo(Application application , Client client){
        // Each call creates a new repository. The @Singleton scope, not this line, is what limits
        // it to one instance per component.
        return new JsaRepository(application,client);
    }

    @Provides
    @Singleton
    StopTheJobRepository provideStopTheJobRepository(Application application, Client client){
        return new StopTheJobRepository(application,client);
    }

    @Provides
    @Singleton
    NearMissRepository provideNearMissRepository(Application application, Client client){
        return new NearMissRepository(application,client);
    }

    @Provides
    @Singleton
    IncidentReportRepository provideIncidentReportRepository(Application application, Client client){
        return new IncidentReportRepository(application,client);
    }

    @Provides
    @Singleton
    ObservationRepository provideSafetyObservationRepository(Application application, Client client){
        return new ObservationRepository(application,client);
    }

    @Provides
    @Singleton
    AfterActionReviewRepository provideAfterActionReviewRepo(Application application, Client client) {
        return new AfterActionReviewRepository(application,client);
    }

    /**
     * This parameter is named differently from the form repositories' parameter, but Dagger
     * matches by type. It therefore receives the same Client binding.
     */
    @Provides
    @Singleton
    ParentCompanyRepository provideParaentCompanyRepo(Application application , Client kivneyClient){
        return new ParentCompanyRepository(application , kivneyClient);
    }

    @Provides
    @Singleton
    EmergencyContactsRepository provideEmergencyRepo(Application application , Client kivneyClient){
        return new EmergencyContactsRepository(application , kivneyClient);
    }

    @Provides
    @Singleton
    DocumentationRepository provideDocumentRepo(Application application , Client kivneyClient){
        return new DocumentationRepository(application , kivneyClient);
    }
}
