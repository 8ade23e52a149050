/*
 * Registers per-activity injectors, so each of the two activities injects itself through its own
 * child graph that adds one fragment module to the parent bindings.
 */
package com.valsabex.tst.di.module;

import com.valsabex.tst.mobile.HomeActivity;
import com.valsabex.tst.mobile.forms.SafetyFormListActivity;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

@Module
public abstract class ActivityModule {

    /**
     * This child graph sees the FieldFormFragmentModule bindings plus everything in AppComponent.
     */
    @ContributesAndroidInjector(modules = FieldFormFragmentModule.class)
    abstract SafetyFormListActivity contributeJsaListActivity();

    @ContributesAndroidInjector(modules = HomeFragmentModule.class)
    abstract HomeActivity contributeHomeActivity();
}
