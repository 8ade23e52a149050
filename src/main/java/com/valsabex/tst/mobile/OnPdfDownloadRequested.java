/*
 * Callback to download a safety form's PDF or email it with a given Intent.
 */
package com.valsabex.tst.mobile;

import android.content.Intent;

import com.valsabex.tst.beans.SafetyFormBean;

public interface OnPdfDownloadRequested {
    void download(SafetyFormBean safetyFormBean);
    void sendEmail(SafetyFormBean safetyFormBean, Intent intent);
}
