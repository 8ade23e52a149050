/*
 * Dagger map key annotation: placed on a binding method, its ViewModel class becomes that
 * binding's key in the injected map of ViewModel providers.
 */
package com.valsabex.tst.di;

import androidx.lifecycle.ViewModel;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import dagger.MapKey;

/**
 * Map key of the ViewModel bindings of {@link com.valsabex.tst.di.module.ViewModelModule}.
 */
@Documented
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@MapKey
public @interface ViewModelKey {
    Class<? extends ViewModel> value();
}
