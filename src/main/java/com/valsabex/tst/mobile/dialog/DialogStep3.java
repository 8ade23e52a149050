/*
 * Builds the list rows for step-three multi-select dialogs. It marks each bean in the full list as
 * checked when a selected bean has the same id, wraps each bean in a FormDataItem, and passes the
 * rows to setItems. Subclasses supply the one-argument setRvAdapter.
 */
package com.valsabex.tst.mobile.dialog;

import android.os.Build;

import com.valsabex.tst.beans.Step3Bean;
import com.valsabex.tst.ui.list.FormDataItem;
import com.valsabex.tst.viewmodel.FormViewModel;

import java.util.ArrayList;
import java.util.List;

public abstract class DialogStep3<ViewModel extends FormViewModel> extends DialogMultiSelect<FormDataItem, ViewModel> {

    /**
     * The beans in all are changed in place through setCheck. If either list is null, setItems
     * receives an empty list.
     */
    protected void setRvAdapter(List<Step3Bean> all, List<Step3Bean> selected) {
        List<FormDataItem> formDataItems = new ArrayList<>();
        if(all!=null && selected !=null){
            // Streams and Iterable.forEach need API 24, so older devices take the explicit loop
            // branch instead.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                all.forEach(behavior->{
                    // Ids are matched with ==. Example: for all with ids 1, 2 and 3 and selected
                    // with id 2, only the bean with id 2 ends up checked.
                    behavior.setCheck(selected.stream().anyMatch(selected1 -> selected1.getId() == behavior.getId()));
                    FormDataItem item = new FormDataItem(behavior);
                    formDataItems.add(item);
                });
            }
            else{
                for (Step3Bean behavior : all) {
                    for (Step3Bean selected1 : selected) {
                        if (selected1.getId() == behavior.getId()) {
                            behavior.setCheck(true);
                        }
                    }
                    behavior.setCheck(selected.contains(behavior));
                    FormDataItem item = new FormDataItem(behavior);
                    formDataItems.add(item);
                }
            }
        }
        setItems(formDataItems);
    }

    protected abstract void setRvAdapter(List<Step3Bean> allSafetyControls);
}
