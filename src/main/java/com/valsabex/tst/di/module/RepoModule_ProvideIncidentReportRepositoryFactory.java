/*
 * Exposes the RepoModule incident report binding as a Factory. Each get() asks its providers for
 * an Application and a Client, then calls the static helper, which runs the module method and
 * refuses a null result.
 */
package com.valsabex.tst.di.module;

import android.app.Application;

import com.bralelio.android.Client;
import com.valsabex.tst.repository.forms.IncidentReportRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepoModule_ProvideIncidentReportRepositoryFactory implements Factory<IncidentReportRepository> {
  private final RepoModule module;

  private final Provider<Application> applicationProvider;

  /**
   * Supplies the client argument of the module method. The field and parameter names differ, but
   * only the argument position matters.
   */
  private final Provider<Client> bralelioClientProvider;

  public RepoModule_ProvideIncidentReportRepositoryFactory(RepoModule module,
      Provider<Application> applicationProvider, Provider<Client> bralelioClientProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.bralelioClientProvider = bralelioClientProvider;
  }

  @Override
  public IncidentReportRepository get() {
    return provideIncidentReportRepository(module, applicationProvider.get(), bralelioClientProvider.get());
  }

  /**
   * Same as calling the constructor, with a static entry point taking the module and both
   * providers.
   */
  public static RepoModule_ProvideIncidentReportRepositoryFactory create(RepoModule module,
      Provider<Application> applicationProvider, Provider<Client> bralelioClientProvider) {
    return new RepoModule_ProvideIncidentReportRepositoryFactory(module, applicationProvider, bralelioClientProvider);
  }

  public static IncidentReportRepository provideIncidentReportRepository(RepoModule instance,
      Application application, Client client) {
    // checkNotNull throws NullPointerException with this message when the module returns null.
    // Otherwise it returns the repository unchanged.
    return Preconditions.checkNotNull(instance.provideIncidentReportRepository(application, client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
