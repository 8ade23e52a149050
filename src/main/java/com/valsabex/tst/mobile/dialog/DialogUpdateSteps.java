/*
 * A plain dialog that renames or deletes one lookup record, with the record type chosen by
 * screenType: 1 hazards, 2 consequences, 3 safety controls, 4 key tasks, 5 job steps. The
 * constructor sets up the window, creates the five DAOs, wires the views and loads the spinner.
 * Picking a spinner entry copies its label into the name field for editing. Update and Delete
 * treat the selected entry's value as the record id, report the outcome, reload the spinner and
 * clear the field.
 */
package com.valsabex.tst.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.valsabex.tst.beans.LabelValueBean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.common.Utils;
import com.valsabex.tst.database.ConsequencesDao;
import com.valsabex.tst.database.ControlsDao;
import com.valsabex.tst.database.HazardsDao;
import com.valsabex.tst.database.JobStepDao;
import com.valsabex.tst.database.KeyTasksDao;
import com.valsabex.tst.mobile.R;

import java.util.List;

public class DialogUpdateSteps extends Dialog implements View.OnClickListener {

    Context mcontext;
    EditText edtName;
    Spinner spinnerView;
    ArrayAdapter<Object> jAdapter;
    Button btnUpdate, btnDelete, btnClose;
    TextView tvTitle;
    /**
     * Selects the record type; the constructor overwrites this default of 1.
     */
    int screenType = 1;
    LayoutInflater inflater;
    int jobStepId;
    /**
     * The spinner contents, reloaded after each update or delete; for types 1 to 5, index 0 is a
     * placeholder whose value is empty.
     */
    List<LabelValueBean> dataList;
    HazardsDao hazardsDao;
    ConsequencesDao consequencesDao;
    ControlsDao controlsDao;
    KeyTasksDao keyTasksDao;
    JobStepDao jobStepDao;
    ImageView btnCross;

    /**
     * The content view is set before setUpUI because the lookups there need the inflated layout.
     * The DAOs are created before getDataFromDatabase because it queries them.
     */
    public DialogUpdateSteps(Context context, int screenType) {
        super(context);
        mcontext = context;
        this.screenType = screenType;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.jsa_update_steps);
        setCanceledOnTouchOutside(false);
        // Full-width window with a transparent background, and the soft keyboard stays hidden when
        // it opens.
        getWindow().getAttributes().width = LinearLayout.LayoutParams.MATCH_PARENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        hazardsDao = new HazardsDao(mcontext);
        consequencesDao = new ConsequencesDao(mcontext);
        controlsDao = new ControlsDao(mcontext);
        keyTasksDao = new KeyTasksDao(mcontext);
        jobStepDao = new JobStepDao(mcontext);

        setUpUI();
        getDataFromDatabase();

    }

    private void setUpUI() {
        tvTitle = (TextView) findViewById(R.id.textView1);
        spinnerView = (Spinner) findViewById(R.id.spn_roles);
        edtName = (EditText) findViewById(R.id.edt_selected_name);
        btnUpdate = (Button) findViewById(R.id.btnUpdate);
        btnDelete = (Button) findViewById(R.id.btnDelete);
        btnClose = (Button) findViewById(R.id.btnClose);
        btnCross = (ImageView) findViewById(R.id.imv_close_pop_up);

        // Sets the title and hint for each type; case 5 comes last, so it needs no break.
        switch (screenType) {
            case 1:
                tvTitle.setText("Update Hazards");
                edtName.setHint("Select Hazard");
                break;
            case 2:
                tvTitle.setText("Update Consequences");
                edtName.setHint("Select Consequence");
                break;
            case 3:
                tvTitle.setText("Update Safety Controls");
                edtName.setHint("Select Safety Control");
                break;
            case 4:
                tvTitle.setText("Update Key Tasks");
                edtName.setHint("Select Key Task");
                break;
            case 5:
                tvTitle.setText("Update Job Steps");
                edtName.setHint("Select Job Step");
        }

        // Accepts inserted text only if every character is a letter, digit or space. Returning ""
        // drops the whole insertion, and returning null keeps it as typed. So "Slip hazard"
        // passes, but "Slip-hazard" is rejected entirely because of the hyphen.
        InputFilter myFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Character.isLetter(source.charAt(i)) && !Character.isDigit(source.charAt(i)) && !Character.isSpaceChar(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        };

        // setFilters replaces any filters the layout set on this field.
        edtName.setFilters(new InputFilter[]{myFilter});


        btnUpdate.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        btnCross.setOnClickListener(this);
    }

    /**
     * Queries the DAO that matches screenType, appends the app's where clause to the query, then
     * puts the placeholder at index 0.
     */
    void getDataFromDatabase() {
        if (screenType == 1) {
            dataList = hazardsDao.getDataLVB(HazardsDao.QUERY_GET_ALL_LABEL_VALUE + AppProperties.getSelectWhereClause(mcontext));
            dataList.add(0, new LabelValueBean("Select Hazard", ""));
        } else if (screenType == 2) {
            dataList = consequencesDao.getDataLVB(ConsequencesDao.QUERY_GET_ALL_LABEL_VALUE + AppProperties.getSelectWhereClause(mcontext));
            dataList.add(0, new LabelValueBean("Select Consequence", ""));
        } else if (screenType == 3) {
            // Controls use an inline query limited to status 'A' instead of a DAO constant.
            dataList = controlsDao.getDataLVB("SELECT id,name from tblControls WHERE status='A'" + AppProperties.getSelectWhereClause(mcontext));
            dataList.add(0, new LabelValueBean("Select Safety Control", ""));
        } else if (screenType == 4) {
            dataList = keyTasksDao.getDataLVB(KeyTasksDao.QUERY_GET_ALL_LABEL_VALUE + AppProperties.getSelectWhereClause(mcontext));
            dataList.add(0, new LabelValueBean("Select Key Task", ""));
        } else if (screenType == 5) {
            dataList = jobStepDao.getDataLVB(JobStepDao.QUERY_GET_ALL_LABEL_VALUE + AppProperties.getSelectWhereClause(mcontext));
            dataList.add(0, new LabelValueBean("Select Job Step", ""));
        }


        // Each load builds a new adapter and listener, replacing the previous ones.
        if (dataList != null && dataList.size() > 0) {

            jAdapter = new ArrayAdapter<>(mcontext,
                    android.R.layout.simple_spinner_item, dataList.toArray());
            jAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerView.setAdapter(jAdapter);

            spinnerView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View v, int position, long arg3) {

                    // The placeholder (empty value) clears the name; a real entry copies its label
                    // into the field for editing.
                    LabelValueBean selectedItem = (LabelValueBean) spinnerView.getSelectedItem();
                    if (AppProperties.isNull(selectedItem.getValue())) {
                        edtName.setText("");
                    } else {
                        edtName.setText(selectedItem.getLabel());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }

            });

        }

    }

    /**
     * The type label used in validation messages; it is an empty string when screenType is outside
     * 1 to 5.
     */
    private String getTypeName() {
        if (screenType == 1) {
            return "Hazard";
        } else if (screenType == 2) {
            return "Consequence";
        } else if (screenType == 3) {
            return "Safety Control";
        } else if (screenType == 4) {
            return "Key Task";
        } else if (screenType == 5) {
            return "Job Step";
        }
        return "";
    }

    /**
     * Uses the selected entry's value as the record id and the trimmed field text as the new name.
     * Key tasks and job steps use a two-argument updateData, and the other three types pass null
     * as a third argument.
     */
    private void updateRecord() {
        LabelValueBean selectedItem = (LabelValueBean) spinnerView.getSelectedItem();

        // The placeholder has an empty value, so with type 1 this reports "Please select Hazard".
        if (selectedItem.getValue().equals("")) {
            Utils.openErrorDialog(mcontext, "Please select " + getTypeName());
        } else if (AppProperties.isNull(edtName.getText().toString())) {
            Utils.openErrorDialog(mcontext, "Please enter " + getTypeName() + " name");
        } else {
            if (screenType == 1) {
                hazardsDao.updateData(selectedItem.getValue(), edtName.getText().toString().trim(), null);
            } else if (screenType == 2) {
                consequencesDao.updateData(selectedItem.getValue(), edtName.getText().toString().trim(), null);
            } else if (screenType == 3) {
                controlsDao.updateData(selectedItem.getValue(), edtName.getText().toString().trim(), null);
            } else if (screenType == 4) {
                keyTasksDao.updateData(selectedItem.getValue(), edtName.getText().toString().trim());
            } else if (screenType == 5) {
                jobStepDao.updateData(selectedItem.getValue(), edtName.getText().toString().trim());
            }
            // Success is shown through the error-dialog helper. The reload then re-queries the
            // list so the spinner shows the new name.
            Utils.openErrorDialog(mcontext, "Updated successfully ");
            getDataFromDatabase();
            edtName.setText("");
        }
    }

    /**
     * Deletes by the selected entry's value with no confirmation step; only the placeholder is
     * refused.
     */
    private void deleteRecord() {
        LabelValueBean selectedItem = (LabelValueBean) spinnerView.getSelectedItem();

        if (selectedItem.getValue().equals("")) {
            Utils.openErrorDialog(mcontext, "Please select " + getTypeName());
        } else {
            if (screenType == 1) {
                hazardsDao.deleteRecord(selectedItem.getValue());
            } else if (screenType == 2) {
                consequencesDao.deleteRecord(selectedItem.getValue());
            } else if (screenType == 3) {
                controlsDao.deleteRecord(selectedItem.getValue());
            } else if (screenType == 4) {
                keyTasksDao.deleteRecord(selectedItem.getValue());
            } else if (screenType == 5) {
                jobStepDao.deleteRecord(selectedItem.getValue());
            }

            Utils.openErrorDialog(mcontext, "Deleted successfully ");
            getDataFromDatabase();
            edtName.setText("");
        }
    }

    /**
     * The Close button and the cross icon both only dismiss the dialog.
     */
    @Override
    public void onClick(View v) {
        if (v == btnUpdate) {
            updateRecord();
        } else if (v == btnDelete) {
            deleteRecord();
        } else if (v == btnClose) {
            dismiss();
        } else if (v == btnCross) {
            dismiss();
        }
    }
}
