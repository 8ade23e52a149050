package com.valsabex.tst.di.module;

import com.valsabex.tst.mobile.DocumentationListFragment;
import com.valsabex.tst.mobile.EmergencyContactsFragment;
import com.valsabex.tst.mobile.FieldFormsFragment;

import dagger.android.ContributesAndroidInjector;

/**
 * Modules related to all android fragments in the home view.
 *
 * Each method annotated with @ContributesAndroidInjector gets a generated AndroidInjector for
 * the type of its return value.
 *
 * e.g. AndroidInjector<FieldFormsFragment> injects members into the
 *  FieldFormsFragment object.
 */

@dagger.Module
public abstract class HomeFragmentModule {

    @ContributesAndroidInjector
    abstract EmergencyContactsFragment contributeEmergencyFragment();

    @ContributesAndroidInjector
    abstract FieldFormsFragment contributeFieldFormsFragment();

    @ContributesAndroidInjector
    abstract DocumentationListFragment contributeDocumentsFragment();



}
