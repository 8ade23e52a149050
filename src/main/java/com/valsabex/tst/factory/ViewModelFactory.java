/*
 * Turns the injected map from ViewModel class to provider into a ViewModelProvider.Factory, and
 * maps safety form types to their ViewModel classes so callers get the activity-scoped instance
 * for a form. The get method picks the class, and ViewModelProviders returns a cached instance for
 * it or calls create. The create method then looks the class up in the map.
 */
package com.valsabex.tst.factory;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.viewmodel.AfterActionReviewViewModel;
import com.valsabex.tst.viewmodel.FormViewModel;
import com.valsabex.tst.viewmodel.IncidentReportViewModel;
import com.valsabex.tst.viewmodel.JsaViewModel;
import com.valsabex.tst.viewmodel.NearMissViewModel;
import com.valsabex.tst.viewmodel.SafetyObservationViewModel;
import com.valsabex.tst.viewmodel.StopTheJobViewModel;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * Creates the ViewModels bound in {@link com.valsabex.tst.di.module.ViewModelModule}.
 */
@Singleton
public class ViewModelFactory implements ViewModelProvider.Factory {

    private final Map<Class<? extends ViewModel>, Provider<ViewModel>> creators;

    @Inject
    public ViewModelFactory(Map<Class<? extends ViewModel>, Provider<ViewModel>> creators) {
        this.creators = creators;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // An exact key match wins; the loop below runs only for classes that have no binding of
        // their own.
        Provider<ViewModel> creator = creators.get(modelClass);
        if (creator == null) {
            // a supertype such as FormViewModel gets the first bound subclass
            for (Class<? extends ViewModel> boundClass : creators.keySet()) {
                // Which assignable class is found first follows the map's iteration order.
                if (modelClass.isAssignableFrom(boundClass)) {
                    creator = creators.get(boundClass);
                    break;
                }
            }
        }
        if (creator == null) {
            throw new IllegalArgumentException("Unknown ViewModel class " + modelClass);
        }
        // Each call asks the provider, so whether the instance is new depends on the binding;
        // ViewModelProvider then keeps the result for its owner.
        return (T) creator.get();
    }

    /**
     * @return the activity's view model of the given form type
     */
    @SuppressWarnings("unchecked")
    public <T extends FormViewModel> T get(FragmentActivity activity, SafetyFormBean.Type type) {
        // Scoped to the activity, so every fragment of it asking for the same type, e.g. NEAR_MISS
        // twice, gets the same NearMissViewModel instance.
        return (T) ViewModelProviders.of(activity, this).get(viewModelClass(type));
    }

    private static Class<? extends FormViewModel> viewModelClass(SafetyFormBean.Type type) {
        switch (type) {
            case STOP_THE_JOB:
                return StopTheJobViewModel.class;
            case NEAR_MISS:
                return NearMissViewModel.class;
            case SAFETY_OBSERVATION:
                return SafetyObservationViewModel.class;
            case INCIDENT_REPORT:
                return IncidentReportViewModel.class;
            case AFTER_ACTION_REVIEW:
                return AfterActionReviewViewModel.class;
            // Every type not listed above falls to JsaViewModel; a null type throws
            // NullPointerException from the switch.
            default:
                return JsaViewModel.class;
        }
    }
}
