package com.valsabex.tst.common;

/**
 * Told whether the e-mail typed in the login dialog belongs to a known account (tenant).
 */
public interface LoginDialogInterface {

    void userExists(boolean exists);
}
