/*
 * Binds the app's ViewModelProvider.Factory and adds nine ViewModel classes to a Dagger map. Each
 * map entry is keyed by the class given in @ViewModelKey and backed by that view model's own
 * binding. Code that injects the map can look up a provider by class and build the matching view
 * model. Adding another view model takes one more abstract method in the same form.
 */
package com.valsabex.tst.di.module;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.valsabex.tst.di.ViewModelKey;
import com.valsabex.tst.factory.ViewModelFactory;
import com.valsabex.tst.viewmodel.AfterActionReviewViewModel;
import com.valsabex.tst.viewmodel.DocumentationViewModel;
import com.valsabex.tst.viewmodel.EmergencyContactsViewModel;
import com.valsabex.tst.viewmodel.HomeViewModel;
import com.valsabex.tst.viewmodel.IncidentReportViewModel;
import com.valsabex.tst.viewmodel.JsaViewModel;
import com.valsabex.tst.viewmodel.NearMissViewModel;
import com.valsabex.tst.viewmodel.SafetyObservationViewModel;
import com.valsabex.tst.viewmodel.StopTheJobViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;

/**
 * NOTE :- DI for ViewModels
 */
@Module
public abstract class ViewModelModule {
    /**
     * Any request for ViewModelProvider.Factory receives the injected ViewModelFactory. Dagger
     * needs its own binding for ViewModelFactory to satisfy this.
     */
    @Binds
    abstract ViewModelProvider.Factory bindViewModelFactory(ViewModelFactory factory);
    @Binds
    @IntoMap
    @ViewModelKey(HomeViewModel.class)
    protected abstract ViewModel homeViewModel(HomeViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(JsaViewModel.class)
    protected abstract ViewModel jsaViewModel(JsaViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(StopTheJobViewModel.class)
    protected abstract ViewModel stopTheJobViewModel(StopTheJobViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(NearMissViewModel.class)
    protected abstract ViewModel nearMissViewModel(NearMissViewModel viewModel);

    /**
     * Annotation order has no effect. This entry joins the map like the others.
     */
    @ViewModelKey(IncidentReportViewModel.class)
    @Binds
    @IntoMap
    protected abstract ViewModel incidentReportViewModel(IncidentReportViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(SafetyObservationViewModel.class)
    protected abstract ViewModel safetyObservationViewModel(SafetyObservationViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(EmergencyContactsViewModel.class)
    protected abstract ViewModel emergencyContactsViewModel(EmergencyContactsViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(DocumentationViewModel.class)
    protected abstract ViewModel documentsViewModel(DocumentationViewModel viewModel);
    @Binds
    @IntoMap
    @ViewModelKey(AfterActionReviewViewModel.class)
    protected abstract ViewModel afterActionReviewViewModel(AfterActionReviewViewModel viewModel);


}
