/*
 * Gives a JsaPreviewView its ViewModelFactory under Dagger's MembersInjector contract. The
 * constructor or create stores the provider once. Each injectMembers call then takes a factory
 * from it and writes it into the view's field.
 */
package com.valsabex.tst.mobile.forms.jsa;

import com.valsabex.tst.factory.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JsaPreviewView_MembersInjector implements MembersInjector<JsaPreviewView> {
    private final Provider<ViewModelFactory> viewModelFactoryProvider;

    public JsaPreviewView_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<JsaPreviewView> create(
            Provider<ViewModelFactory> viewModelFactoryProvider) {
        return new com.valsabex.tst.mobile.forms.jsa.JsaPreviewView_MembersInjector(viewModelFactoryProvider);
    }

    @Override
    public void injectMembers(JsaPreviewView instance) {
        // get() runs on every injection, so whether views share one factory depends on how the
        // provider is scoped.
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    public static void injectViewModelFactory(JsaPreviewView instance,
                                              ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
