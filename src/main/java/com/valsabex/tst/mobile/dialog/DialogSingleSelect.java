/*
 * An empty DialogFragment subclass that adds no behaviour.
 */
package com.valsabex.tst.mobile.dialog;

import androidx.fragment.app.DialogFragment;

public class DialogSingleSelect extends DialogFragment {
}
