/*
 * Provides app-wide helpers and exposes the Application as a Context, with one instance of each
 * per component.
 */
package com.valsabex.tst.di.module;

import android.app.Application;
import android.content.Context;

import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.common.AppSharedPreference;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppModule {


    /**
     * Built with a no-argument constructor, so it receives nothing from the graph.
     */
    @Singleton
    @Provides
    AppSharedPreference provideAppPreferencesHelper(){
        return new AppSharedPreference();
    }

    @Singleton
    @Provides
    AppProperties provideAppProperties(){
        return new AppProperties();
    }

    /**
     * Any injected Context is the Application instance itself, not an Activity.
     */
    @Singleton
    @Provides
    Context provideContext(Application application){
        return application;
    }
}
