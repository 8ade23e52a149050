/*
 * Fixes the hazards dialog's view model type to StopTheJobViewModel.
 */
package com.valsabex.tst.mobile.dialog;

import com.valsabex.tst.viewmodel.StopTheJobViewModel;

public class DialogHazardsStopTheJob extends DialogHazards<StopTheJobViewModel> {}
