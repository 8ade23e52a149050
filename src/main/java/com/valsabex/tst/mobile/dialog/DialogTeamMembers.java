/*
 * A JSA team-member picker: a multi-select dialog that lists the team members from the shared
 * JsaViewModel, pre-checks those already selected, filters by name as the user types, and pushes
 * each check or uncheck back to the view model. loadData fills the list from LiveData, and
 * setupRecyclerView wires the search box to the adapter's filter. toggleSelection mirrors each
 * change into the view model. addListItem opens a separate non-cancelable popup that creates a
 * member with a job role, inserting a new role first when "Other" is chosen, and addNewRecord does
 * the duplicate check and insert.
 */
package com.valsabex.tst.mobile.dialog;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.valsabex.tst.beans.JobRoleBean;
import com.valsabex.tst.beans.LabelValueBean;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.beans.TeamMemberBean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.common.Utils;
import com.valsabex.tst.mobile.R;
import com.valsabex.tst.ui.ActionItem;
import com.valsabex.tst.ui.list.TeamMemberItem;
import com.valsabex.tst.viewmodel.JsaViewModel;
import com.mikepenz.fastadapter.IItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The item type is TeamMemberItem and the view model type is JsaViewModel; the inherited viewModel
 * field is cast to JsaViewModel where its JSA-specific methods are needed.
 */
public class DialogTeamMembers extends DialogMultiSelect<TeamMemberItem, JsaViewModel> {

    /**
     * Creates the dialog with arguments that mark the form as JSA and turn editing on; use this
     * rather than the constructor so the arguments are attached before the fragment is shown.
     */
    public static DialogTeamMembers newInstance() {
        Bundle args = new Bundle();
        args.putSerializable(FORM, SafetyFormBean.Type.JSA);
        args.putBoolean(EDIT, true);
        DialogTeamMembers fragment = new DialogTeamMembers();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so the selected-members list and the inserts are shared with
        // other fragments of the same activity instead of being owned by this dialog.
        viewModel = ViewModelProviders.of(getActivity()).get(JsaViewModel.class);
    }

    @Override
    protected void initViews(View v) {
        super.initViews(v);
        // This is the info action text for this picker; it is set after super.initViews so it
        // replaces any value the base assigned.
        infoString = new ActionItem(ID_ACTION, "Team members are personnel who contribute to the job");

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.team_member_select);
    }

    @Override
    protected void setupRecyclerView() {
        super.setupRecyclerView();

        // Every keystroke re-runs the adapter filter with the full current text; the before and
        // after callbacks do nothing.
        etSearchFormData.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Case-insensitive substring match on the member name: the constraint "jo" keeps "John"
        // and "Majo" but drops "Anna".
        adapter.getItemFilter().withFilterPredicate(new IItemAdapter.Predicate<TeamMemberItem>() {
            @Override
            public boolean filter(TeamMemberItem item, CharSequence constraint) {
                Log.d("filter", constraint.toString());
                // return true if the constraint is found else false
                return item.getTeamMember().getName().toLowerCase().contains(constraint.toString().toLowerCase());
            }
        });

        // The dialog itself receives the filter results through its own listener implementation.
        adapter.getItemFilter().withItemFilterListener(this);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mcontext));
    }

    /**
     * Observes the member list with the view's lifecycle, so each emission rebuilds the whole item
     * list and the observer stops when the dialog's view is destroyed.
     */
    @Override
    protected void loadData() {
        ((JsaViewModel) viewModel).teamMemberLiveData().observe(getViewLifecycleOwner(), allMembers -> {

            // Read fresh on each emission so the check marks reflect selections made since the
            // last load.
            List<TeamMemberBean> selectedMembers = ((JsaViewModel) viewModel).getSelectedTeamMembers();

            List<TeamMemberItem> members = new ArrayList<>();
            // On API 24 and above, the checked flag comes from an id match: selected ids {3}
            // against members {1, 3, 5} checks only member 3.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                allMembers.forEach(contentsBean -> {
                    contentsBean.setCheck(selectedMembers.stream().anyMatch(t -> t.getId() == contentsBean.getId()));
                    members.add(new TeamMemberItem(contentsBean, true));
                });
            } else {
                // On older devices there are no streams, so nested loops do the id match, and the
                // checked flag is set from the selected list before each bean is wrapped.
                for (TeamMemberBean allMember : allMembers) {
                    for (TeamMemberBean selectedMember : selectedMembers) {
                        if (selectedMember.getId() == allMember.getId()) {
                            allMember.setCheck(true);
                        }
                    }
                    allMember.setCheck(selectedMembers.contains(allMember));
                    members.add(new TeamMemberItem(allMember));
                }
            }
            // The base class's item list and the adapter get the same list.
            setItems(members);
            adapter.set(members);
        });
    }


    /**
     * Runs the base toggle first, then reads the item's resulting checked state and adds or
     * removes the member in the view model, so the selection outlives this dialog.
     */
    @Override
    protected void toggleSelection(TeamMemberItem contentsBean) {
        super.toggleSelection(contentsBean);
        if (contentsBean.isChecked()) {
            viewModel.selectTeamMember(contentsBean.getTeamMember());
        } else {
            viewModel.deselectTeamMember(contentsBean.getTeamMember());
        }
    }

    /**
     * Opens a separate popup that creates a member, with newItem pre-filling the name. The popup
     * is not cancelable, so it closes only through Cancel, the close icon or a successful add.
     */
    @Override
    protected void addListItem(String newItem) {
        Dialog dialog = new Dialog(getContext(), R.style.Themedialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.team_add_member);
        // Copies the dialog window's layout params and widens them to full width; they are applied
        // after show() below.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.setCancelable(false);

        EditText edt_new_role = dialog.findViewById(R.id.edt_new_role);
        Spinner spn_roles = dialog.findViewById(R.id.spn_roles);
        EditText etName = dialog.findViewById(R.id.edt_selected_name);

        Button btnAddMember = dialog.findViewById(R.id.btn_add_member);
        Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        ImageView imvClose = dialog.findViewById(R.id.imv_close_pop_up);

        AppProperties.setButtonStateList(getContext(), btnAddMember);
        etName.setText(newItem);
        ((JsaViewModel) viewModel).getJobRoles().observe(getViewLifecycleOwner(), jobRoles -> {
            // Rebuilt on each job-role emission. Index 0 is a placeholder with an empty value,
            // index 1 is "Other" with value "-1", and the stored roles follow with their ids as
            // strings. With one role, Welder with id 7, the spinner reads: placeholder, Other,
            // Welder ("7").
            List<LabelValueBean> jobRoleLabelValue = new ArrayList<>();
            for (JobRoleBean jobRole : jobRoles) {
                jobRoleLabelValue.add(new LabelValueBean(jobRole.getName(), String.valueOf(jobRole.getId())));
            }
            jobRoleLabelValue.add(0, new LabelValueBean("Job Role - Please select", ""));
            jobRoleLabelValue.add(1, new LabelValueBean("Other", "-1"));
            ArrayAdapter<Object> jAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, jobRoleLabelValue.toArray());
            jAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spn_roles.setAdapter(jAdapter);
            spn_roles.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                    // Choosing "Other" ("-1") shows the free-text role field; any other choice
                    // hides it.
                    LabelValueBean selectedItem = (LabelValueBean) spn_roles.getSelectedItem();
                    if ("-1".equalsIgnoreCase(selectedItem.getValue())) {
                        edt_new_role.setVisibility(View.VISIBLE);
                    } else {
                        edt_new_role.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        });

        // Both Cancel and the close icon dismiss the popup without saving anything.
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        imvClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Checks the name first, then the role, then the new-role text when "Other" is chosen;
        // only the first failing check is reported.
        btnAddMember.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String name = etName.getText().toString().trim();
                String jobRoleId = ((LabelValueBean) spn_roles.getSelectedItem()).getValue();
                long id;
                if (name.equals("")) {
                    Utils.openErrorDialog(getContext(), "Please enter Member Name");
                } else if (jobRoleId.equals("")) {
                    Utils.openErrorDialog(getContext(), "Please select a Job Role");
                } else if ((jobRoleId.equals("-1") && AppProperties.isNull(edt_new_role.getText().toString()))) {
                    Utils.openErrorDialog(getContext(), "Please enter a new Job Role");
                } else {
                    // For "Other", the new role is inserted first, and a positive id from that
                    // insert replaces "-1" as the member's role id.
                    if (jobRoleId.equals("-1")) {
                        id = viewModel.insertJobRole(edt_new_role.getText().toString());
                        if (id > 0) {
                            jobRoleId = String.valueOf(id);
                        }
                    }
                    id = addNewRecord(name, jobRoleId);
                    // Only a positive id closes the popup, so a duplicate (returned as 0) keeps it
                    // open for correction.
                    if (id > 0) {
                        dialog.dismiss();
                    }
                }
            }
        });

        dialog.show();
        // Applied after show() so the full-width params reach the window that is now showing.
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Returns 0 for a name that already exists, after showing a message; otherwise it returns the
     * view model's insert result. On any result other than -1, the search filter and search box
     * are cleared so the old query does not hide the new member.
     */
    protected long addNewRecord(String name, final String jobRoleId) {
        long id;
        if (alreadyExists(name)) {
            id = 0;
            Snackbar.make(getView(), "Team member already exists", Snackbar.LENGTH_SHORT).show();
        } else {
            id = viewModel.insertTeamMember(name, jobRoleId);
            if (id != -1) {
                adapter.filter("");
                etSearchFormData.setText("");
                Snackbar.make(getView(), "Added successfully", Snackbar.LENGTH_SHORT).show();
            }
        }
        return id;
    }

}
