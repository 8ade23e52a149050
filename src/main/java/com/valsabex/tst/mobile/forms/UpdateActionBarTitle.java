/*
 * Callback through which a form fragment hands its typed form bean to a listener.
 */
package com.valsabex.tst.mobile.forms;

import com.valsabex.tst.beans.SafetyFormBean;

public interface UpdateActionBarTitle<Form extends SafetyFormBean> {

    void onFragmentInteraction(Form form);

}
