package com.valsabex.tst.mobile;

/**
 * Implemented by the home activity: shows or hides the navigation entries that need a signed-in user.
 */
public interface AccountControlInterface {

    void showNavigation();

    void hideNavigation();
}
