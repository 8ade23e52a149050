package com.valsabex.tst.mobile;

import android.app.Activity;
import android.app.Application;

import com.valsabex.tst.di.component.DaggerAppComponent;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;

import javax.inject.Inject;

/**
 * The app's {@link Application} (despite its name): builds the Dagger component and serves the
 * activity injector used by {@code AndroidInjection.inject(activity)}.
 */
public class MainActivity extends Application implements HasActivityInjector {

    @Inject
    DispatchingAndroidInjector<Activity> dispatchingAndroidInjector;

    @Override
    public void onCreate() {
        super.onCreate();
        DaggerAppComponent.builder().application(this).build().inject(this);
    }

    @Override
    public AndroidInjector<Activity> activityInjector() {
        return dispatchingAndroidInjector;
    }
}
