/*
 * Supplies the enterprise API client, built from the Application by AppProperties.
 */
package com.valsabex.tst.di.module;

import android.app.Application;

import com.bralelio.android.Client;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.model.EnterpriseUser;

import dagger.Module;
import dagger.Provides;

@Module
public class ApiModule {

    /**
     * This binding is unscoped, so each request calls getBralelioClient again and any sharing of
     * the client depends on that method.
     */
    @Provides
    Client<EnterpriseUser> provideEnterpriseClient(Application application) {
        return AppProperties.getBralelioClient(application);
    }

}
