/*
 * Fixes the hazards dialog's view model type to JsaViewModel.
 */
package com.valsabex.tst.mobile.dialog;

import com.valsabex.tst.viewmodel.JsaViewModel;

public class DialogHazardsJsa extends DialogHazards<JsaViewModel> {}
