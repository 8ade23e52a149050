/*
 * Fixes the hazards dialog's view model type to NearMissViewModel.
 */
package com.valsabex.tst.mobile.dialog;

import com.valsabex.tst.viewmodel.NearMissViewModel;

public class DialogHazardsNearMiss extends DialogHazards<NearMissViewModel> {}
