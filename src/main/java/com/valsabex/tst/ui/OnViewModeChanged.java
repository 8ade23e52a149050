package com.valsabex.tst.ui;

import com.valsabex.tst.beans.SafetyFormBean;

/**
 * Navigation between the list, editor and preview screens of the form area (implemented by its activity).
 */
public interface OnViewModeChanged {

    void showFormList();

    void showFormPreview(SafetyFormBean bean);

    void showJsaEditor();

    void showJsaPreview();

    void newFormCreated();
}
