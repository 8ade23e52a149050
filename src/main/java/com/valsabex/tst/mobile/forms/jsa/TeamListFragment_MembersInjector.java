/*
 * Fills a TeamListFragment's viewModelFactory field through Dagger. create or the constructor
 * keeps the provider. injectMembers pulls one factory per call and passes it to the static
 * injectViewModelFactory, which can also be called directly with a ready factory.
 */
package com.valsabex.tst.mobile.forms.jsa;

import com.valsabex.tst.factory.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TeamListFragment_MembersInjector implements MembersInjector<TeamListFragment> {
    private final Provider<ViewModelFactory> viewModelFactoryProvider;

    public TeamListFragment_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<TeamListFragment> create(
            Provider<ViewModelFactory> viewModelFactoryProvider) {
        return new TeamListFragment_MembersInjector(viewModelFactoryProvider);
    }

    @Override
    public void injectMembers(TeamListFragment instance) {
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    public static void injectViewModelFactory(TeamListFragment instance,
                                              ViewModelFactory viewModelFactory) {
        // This is a plain field assignment, so the field must be visible to this class:
        // package-private or wider, in the same package.
        instance.viewModelFactory = viewModelFactory;
    }
}
