/*
 * Adapts ApiModule.provideEnterpriseClient to the Provider interface. get() resolves the
 * Application first, then passes it with the module to the static helper. Both paths go through
 * that helper, which rejects a null result. No caching happens here, so each get() yields whatever
 * the module returns on that call.
 */
package com.valsabex.tst.di.module;

import android.app.Application;

import com.bralelio.android.Client;
import com.valsabex.tst.model.EnterpriseUser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class ApiModule_ProvideEnterpriseClientFactory implements Factory<Client<EnterpriseUser>> {
  private final ApiModule module;

  private final Provider<Application> applicationProvider;

  public ApiModule_ProvideEnterpriseClientFactory(ApiModule module,
                                                  Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Client<EnterpriseUser> get() {
    return provideEnterpriseClient(module, applicationProvider.get());
  }

  public static ApiModule_ProvideEnterpriseClientFactory create(ApiModule module,
      Provider<Application> applicationProvider) {
    return new ApiModule_ProvideEnterpriseClientFactory(module, applicationProvider);
  }

  public static Client<EnterpriseUser> provideEnterpriseClient(ApiModule instance,
                                                               Application application) {
    // checkNotNull throws NullPointerException with this message when the module returns null, so
    // a missing client fails at injection time rather than at first use.
    return Preconditions.checkNotNull(instance.provideEnterpriseClient(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
