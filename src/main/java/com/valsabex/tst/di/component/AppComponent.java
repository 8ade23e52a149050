/*
 * Declares the application-wide Dagger graph: it draws bindings from the listed modules, keeps
 * singleton-scoped objects for its own lifetime, and fills the @Inject fields of three activity
 * types on request. The Application must be given to the builder before build(), because ApiModule
 * and DbModule take it as a parameter.
 */
package com.valsabex.tst.di.component;

import android.app.Application;

import com.valsabex.tst.di.module.ActivityModule;
import com.valsabex.tst.di.module.ApiModule;
import com.valsabex.tst.di.module.AppModule;
import com.valsabex.tst.di.module.DbModule;
import com.valsabex.tst.di.module.DialogFragmentModule;
import com.valsabex.tst.di.module.FieldFormFragmentModule;
import com.valsabex.tst.di.module.HomeFragmentModule;
import com.valsabex.tst.di.module.RepoModule;
import com.valsabex.tst.di.module.ViewModelModule;
import com.valsabex.tst.mobile.HomeActivity;
import com.valsabex.tst.mobile.MainActivity;
import com.valsabex.tst.mobile.forms.SafetyFormListActivity;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.AndroidInjectionModule;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class,ApiModule.class,DbModule.class,
        RepoModule.class,ViewModelModule.class,ActivityModule.class,
        FieldFormFragmentModule.class,HomeFragmentModule.class,
        DialogFragmentModule.class,AndroidInjectionModule.class})
public interface AppComponent  {

    // Members injection is chosen by the static parameter type, so a subclass passed here only
    // gets the fields declared on the named class and its supertypes.
    void inject(SafetyFormListActivity jsaListActivity);
    void inject(HomeActivity homeActivity);
    void inject(MainActivity mainActivity);

    @Component.Builder
    interface Builder {
        /**
         * Binds the given object as Application for the whole graph.
         */
        @BindsInstance
        Builder application(Application application);

        AppComponent build();
    }
}
