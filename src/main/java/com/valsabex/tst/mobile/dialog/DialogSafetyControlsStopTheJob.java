/*
 * Fixes the generic DialogSafetyControls to StopTheJobViewModel and adds no members.
 */
package com.valsabex.tst.mobile.dialog;

import com.valsabex.tst.viewmodel.StopTheJobViewModel;

public class DialogSafetyControlsStopTheJob extends DialogSafetyControls<StopTheJobViewModel> {

}
