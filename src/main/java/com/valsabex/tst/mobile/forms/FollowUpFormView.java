/*
 * Base fragment for follow-up safety forms that shows one layout in two modes: editable inputs
 * while the form is unfinished, or read-only labels once it is complete. onCreateView inflates the
 * subclass layout once and caches its widgets, and onResume picks the mode from
 * viewModel.isComplete(). In edit mode populateInputFields fills the spinners from LiveData,
 * restores saved values and wires listeners that push the JSA, author and signature into the view
 * model. closeEditor copies comments and the contact checkbox into the form before handing off to
 * the superclass.
 */
package com.valsabex.tst.mobile.forms;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsabex.tst.beans.JSABean;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.beans.TeamMemberBean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.common.Utils;
import com.valsabex.tst.mobile.R;
import com.valsabex.tst.repository.forms.FormRepository;
import com.valsabex.tst.signature.DialogSignature;
import com.valsabex.tst.viewmodel.FormViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The view model is bound to a repository of the same Form type, so the form it returns can be
 * passed straight to showCompletedForm; subclasses supply the layout and the form type.
 */
public abstract class FollowUpFormView<Form extends SafetyFormBean,
        ViewModel extends FormViewModel<? extends FormViewModel.FormValidator, Form, ? extends FormRepository<Form>>>
        extends SafetyFormView<Form, ViewModel> {

    private TextView tvTeamMember;
    private TextView tvJobNumber;
    private ImageView signaturePlaceholder;
    private TextView tapToSign;
    private Button btnSubmit;
    private EditText etComments;
    private CheckBox checkBoxContact;
    private ImageView helpButtonTeamMember;
    private ImageView helpButtonJsa;
    /**
     * Root view kept for the fragment's life, so later onCreateView calls reuse the widgets
     * already looked up instead of inflating again.
     */
    protected View rootView;

    public FollowUpFormView() {
        super();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Returning the cached view keeps every widget field pointing into the same hierarchy;
        // without it a new layout would be inflated and the fields would be overwritten.
        if (rootView != null)
            return rootView;

        // The layout from the subclass must contain every id looked up below, or the matching
        // field is left null and later calls on it fail.
        rootView = getFormLayout(inflater, container, savedInstanceState);
        spinnerTeamMembers = rootView.findViewById(R.id.spinner_team_member);
        tvDate = rootView.findViewById(R.id.tv_date);
        spinnerJobNumber = rootView.findViewById(R.id.spinner_job_number);
        checkBoxContact = rootView.findViewById(R.id.checkbox_contact);
        etComments = rootView.findViewById(R.id.comments);
        tapToSign = rootView.findViewById(R.id.hint_text);
        signaturePlaceholder = rootView.findViewById(R.id.signature_image);
        signatureBackground = rootView.findViewById(R.id.signature_background);
        btnSubmit = rootView.findViewById(R.id.button_submit);
        tvTeamMember = rootView.findViewById(R.id.tv_team_member);
        tvJobNumber = rootView.findViewById(R.id.tv_job_number);
        helpButtonTeamMember = rootView.findViewById(R.id.help_button_name);
        helpButtonJsa = rootView.findViewById(R.id.help_button_jsa);

        return rootView;
    }


    /**
     * Called at the end of populateInputFields, so it runs again on each resume of an unfinished
     * form.
     */
    protected void setInteractions() {
        final View content = getActivity().findViewById(android.R.id.content);
        helpButtonTeamMember.setOnClickListener(view ->
                Utils.showCustomSnackbar(content, "Select your name from the list.",
                        0));
        helpButtonJsa.setOnClickListener(view -> {
                    Utils.showCustomSnackbar(content, "Select the JSA associated with this form",
                            0);
                }
        );

        spinnerJobNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final JSABean jsa = (JSABean) spinnerJobNumber.getSelectedItem();
                // The hint entry built in initSpinnerJobNumber has exactly this display name, so
                // picking it leaves the view model's JSA unchanged; the two strings must stay
                // identical.
                if (!jsa.getDisplayName().equals("Select the corresponding JSA")) {
                    viewModel.setReferencedJsa(jsa);
                    spinnerJobNumber.setBackgroundResource(R.drawable.spinner_company_bg);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerTeamMembers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final TeamMemberBean teamMember = (TeamMemberBean) spinnerTeamMembers.getSelectedItem();
                // Same sentinel check as the JSA spinner, matching the hint name set in
                // initSpinnerTeamMember; only real members become the form's author.
                if (!teamMember.getName().equals("Select your name from the list")) {
                    viewModel.setAuthor(teamMember);
                    spinnerTeamMembers.setBackgroundResource(R.drawable.spinner_company_bg);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        signatureBackground.setOnClickListener(v -> changeSign());
        tvDate.setEnabled(false);
        btnSubmit.setOnClickListener(view -> confirmSaveProgress());

        // Observers are removed first because this method runs on every resume; otherwise each
        // pass would add another observer and the signature handler would fire once per stacked
        // copy.
        viewModel.signatureAdded().removeObservers(getViewLifecycleOwner());
        viewModel.signatureAdded().observe(getViewLifecycleOwner(), imageBytes -> {
            // Non-empty bytes are decoded and shown, with the tap hint hidden and any highlight
            // cleared; null or zero-length bytes only clear the image.
            if (!(imageBytes == null || imageBytes.length == 0)) {
                final Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                tapToSign.setVisibility(View.GONE);
                signaturePlaceholder.setImageBitmap(bitmap);
                removeHighlight(signatureBackground.getId());
                signatureBackground.setBackgroundColor(Color.WHITE);
            } else {
                signaturePlaceholder.setImageBitmap(null);
            }
        });
    }

    /**
     * Implemented by each concrete form to inflate its own layout for onCreateView.
     */
    protected abstract View getFormLayout(LayoutInflater inflater,
                                          ViewGroup container,
                                          Bundle savedInstanceState);

    @Override
    public void onResume() {
        super.onResume();
        Log.i("SafetyForm", " onResume()");
        // An unfinished form gets editable inputs refilled from the view model; a completed one is
        // shown read-only.
        if (!viewModel.isComplete()) {
            populateInputFields();
        } else {
            showCompletedForm(viewModel.getForm());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, so highlight backgrounds on the spinners and signature area are
        // cleared before the fragment is shown again.
        resetFields();
        Log.i("SafetyForm", " onPause()");
    }

    protected void resetFields() {
        spinnerTeamMembers.setBackgroundResource(R.drawable.spinner_company_bg);
        // Padding is set again after each background change because a new background drawable can
        // replace the view's padding.
        spinnerTeamMembers.setPadding(10, 10, 10, 10);
        spinnerJobNumber.setBackgroundResource(R.drawable.spinner_company_bg);
        spinnerJobNumber.setPadding(10, 10, 10, 10);
        signatureBackground.setBackgroundColor(Color.parseColor("#FFFFFF"));
    }

    protected void setSpinners() {
        // Both adapters are rebuilt from scratch, each starting with a single hint entry at
        // position 0.
        initSpinnerJobNumber();
        initSpinnerTeamMember();
    }

    /**
     * This method will populate all the fields from the Form used
     * to complete the report.
     */
    protected void populateInputFields() {
        // Call order matters: hideStaticFields and showInputFields switch the layout to edit mode
        // before setSpinners creates the adapters that the selection loops below read.
        viewModel.formStarted();

        hideStaticFields();

        showInputFields();

        setSpinners();

        // Starts at 1 to skip the hint entry. Only JSAs already in the adapter are checked; with
        // several matching ids the last one stays selected.
        for (int position = 1; position < jobNumberAdapter.getCount(); position++) {
            if (jobNumberAdapter.getItem(position).getLocalId() == viewModel.getForm().getJsaLocalId())
                spinnerJobNumber.setSelection(position);
        }
        if (!AppProperties.isNull(viewModel.getForm().getFullName())) {
            // Restores the saved author by name. The adapter position comes from getPosition, so
            // the list element must be found in the adapter by equality, or -1 is passed to
            // setSelection.
            viewModel.getTeamMembersThisWeek().observe(getViewLifecycleOwner(), teamMembersList -> {
                for (TeamMemberBean teamMember : teamMembersList) {
                    if (teamMember.getName().equals(viewModel.getForm().getFullName())){
                        int position = teamMemberAdapter.getPosition(teamMember);
                        spinnerTeamMembers.setSelection(position);
                    }
                }
            });
        }

        // Observed with the fragment itself as owner, unlike the view-lifecycle owners used
        // elsewhere.
        viewModel.getDisplayDate().observe(this, date -> tvDate.setText(date));

        if (!AppProperties.isNull(viewModel.getForm().getComments())) {
            etComments.setText(viewModel.getForm().getComments());
        }

        // Set after showInputFields, which hid the same hint view, so an editable form always
        // starts with an empty signature area showing the tap hint.
        tapToSign.setVisibility(View.VISIBLE);
        signaturePlaceholder.setImageBitmap(null);
        signatureBackground.setOnClickListener(v -> changeSign());

        checkBoxContact.setChecked(viewModel.getForm().getContact());

        etComments.setText(viewModel.getForm().getComments());

        setInteractions();
    }

    /**
     * Read-only mode: input-only labels, spinners, submit and help buttons are removed, and the
     * checkbox and comments stay visible but cannot be changed.
     */
    protected void hideInputFields() {
        getView().findViewById(R.id.sign_label).setVisibility(View.GONE);
        getView().findViewById(R.id.hint_text).setVisibility(View.GONE);
        getView().findViewById(R.id.commentsLabel).setVisibility(View.GONE);

        spinnerTeamMembers.setVisibility(View.GONE);
        spinnerJobNumber.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.GONE);
        helpButtonTeamMember.setVisibility(View.GONE);
        helpButtonJsa.setVisibility(View.GONE);

        checkBoxContact.setClickable(false);
        etComments.setEnabled(false);
    }


    @Override
    protected void showCompletedForm(Form formBean) {
        // Fills the static text views that replace the spinners in read-only mode; a missing date
        // hides its view and missing comments hide the comment box.
        tvTeamMember.setText(formBean.getFullName());
        tvJobNumber.setText(formBean.getJobNumber());
        if (!AppProperties.isNull(formBean.getDisplayDate()))
            tvDate.setText(formBean.getDisplayDate());
        else
            tvDate.setVisibility(View.GONE);
        if (!AppProperties.isNull(formBean.getComments())) {
            etComments.setText(formBean.getComments());
            etComments.setVisibility(View.VISIBLE);
        } else
            etComments.setVisibility(View.GONE);
        checkBoxContact.setChecked(formBean.getContact());

        // A bitmap already held by the form is shown directly; otherwise the view model's download
        // result is observed and shown when it arrives.
        if (formBean.getSignatureBitmap() != null) {
            showSignature(formBean.getSignatureBitmap());
        } else {
            viewModel.downloadSignature().observe(this, bitmap -> showSignature(bitmap));
        }
        // Inputs are hidden after the values are written, then the text labels are made visible,
        // which also shows the date view again.
        hideInputFields();
        showTextLabels();
    }

    protected void showTextLabels() {
        tvTeamMember.setVisibility(View.VISIBLE);
        tvJobNumber.setVisibility(View.VISIBLE);
        tvDate.setVisibility(View.VISIBLE);
    }

    /**
     * Counterpart to showTextLabels for edit mode, where the spinners take the place of these two
     * text views.
     */
    protected void hideStaticFields() {
        tvJobNumber.setVisibility(View.GONE);
        tvTeamMember.setVisibility(View.GONE);
    }

    protected void showInputFields() {
        getView().findViewById(R.id.sign_label).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.commentsLabel).setVisibility(View.VISIBLE);

        // The tap hint is hidden here; populateInputFields shows it again once the signature area
        // is reset.
        getView().findViewById(R.id.hint_text).setVisibility(View.GONE);
        etComments.setVisibility(View.VISIBLE);
        helpButtonTeamMember.setVisibility(View.VISIBLE);
        helpButtonJsa.setVisibility(View.VISIBLE);
        spinnerJobNumber.setVisibility(View.VISIBLE);
        spinnerTeamMembers.setVisibility(View.VISIBLE);
        btnSubmit.setVisibility(View.VISIBLE);

        checkBoxContact.setClickable(true);
        etComments.setEnabled(true);
    }

    protected void initSpinnerJobNumber() {
        JSABean hintJsa = new JSABean();
        hintJsa.setDisplayName("Select the corresponding JSA");
        // Wrapped in an ArrayList so the adapter holds a growable list; Collections.singleton
        // alone cannot be added to.
        List<JSABean> jsaList = new ArrayList<>(Collections.singleton(hintJsa));
        jobNumberAdapter = new JSAAdapter(getContext(),
                android.R.layout.simple_spinner_item, jsaList);
        spinnerJobNumber.setAdapter(jobNumberAdapter);

        // Each delivery appends to the adapter without clearing, after the hint entry at position
        // 0.
        viewModel.getActiveJSA().observe(getViewLifecycleOwner(), jsaList1 -> {
            jobNumberAdapter.addAll(jsaList1);
        });
    }

    protected void initSpinnerTeamMember() {
        TeamMemberBean hintBean = new TeamMemberBean();
        hintBean.setName("Select your name from the list");
        List<TeamMemberBean> teamMembers = new ArrayList<>(Collections.singleton(hintBean));
        teamMemberAdapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item, teamMembers);
        // The team spinner uses the stock drop-down row, while the JSA spinner draws its own rows
        // in JSAAdapter.
        teamMemberAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTeamMembers.setAdapter(teamMemberAdapter);

        viewModel.getTeamMembersThisWeek().observe(getViewLifecycleOwner(),
                teamMembers1 -> {
                    teamMemberAdapter.addAll(teamMembers1);
                });

    }

    /**
     * A null bitmap falls back to loadSignature, which starts a download instead of leaving the
     * area empty.
     */
    protected void showSignature(Bitmap bitmap) {
        if (bitmap != null) {
            tapToSign.setVisibility(View.GONE);
            signaturePlaceholder.setImageBitmap(bitmap);
            signatureBackground.setBackgroundColor(Color.WHITE);
        } else {
            loadSignature();
        }
    }

    private void loadSignature() {
        // The hint view doubles as a progress message until the downloaded bitmap arrives and the
        // hint is hidden.
        tapToSign.setText("Loading signature...");
        viewModel.downloadSignature().observe(this, bitmap -> {
            tapToSign.setVisibility(View.GONE);
            signaturePlaceholder.setImageBitmap(bitmap);
        });
    }

    @Override
    protected void closeEditor(boolean compeleted) {
        // The comment text and contact checkbox reach the form only here, before the superclass
        // handles it; the signature is removed from the view model after that call returns.
        viewModel.getForm().setComments(etComments.getText().toString());
        viewModel.getForm().setContact(checkBoxContact.isChecked());
        super.closeEditor(compeleted);
        viewModel.removeSignature();
    }

    /**
     * The dialog gets the view model so a finished signature can come back through signatureAdded,
     * which setInteractions observes.
     */
    public void changeSign() {
        DialogSignature mSignatureDialog = new DialogSignature(getActivity(), viewModel);
        mSignatureDialog.show();
    }

    @Override
    protected List<String> getMissingFields() {
        List<String> stringList = new ArrayList<>();
        // Each missing header field gives one label ending in a newline; an empty list means
        // nothing is missing.
        for (SafetyFormBean.CommonField field : viewModel.getMissingHeaderFields()) {
            stringList.add(field.getLabel() + "\n");
        }
        return stringList;
    }

    /**
     * Implemented by each concrete form to report which kind of safety form it shows.
     */
    public abstract SafetyFormBean.Type getFormType();

    /**
     * Inner class so it can be created with the fragment's context; it only changes how drop-down
     * rows are drawn.
     */
    public class JSAAdapter extends ArrayAdapter<JSABean> {
        /**
         * The same list object given to the superclass, so entries added through the adapter's
         * addAll are also seen by getItem and getCount here.
         */
        private List<JSABean> jsaList = new ArrayList<>();
        private Context context;

        public JSAAdapter(Context context, int resourceId, List<JSABean> jsaList) {
            super(context, resourceId, jsaList);
            this.context = context;
            this.jsaList = jsaList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The closed spinner uses the stock ArrayAdapter rendering; only the drop-down list
            // uses the custom row.
            return super.getView(position, convertView, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return createItemView(position, convertView, parent);
        }

        private View createItemView(int position, View convertView, ViewGroup parent) {
            View itemView = null;

            // A recycled row is reused as is, and every branch below sets both visibilities, so a
            // row that last held the hint shows details correctly and the reverse.
            if (convertView == null) {
                LayoutInflater vi;
                vi = LayoutInflater.from(context);
                itemView = vi.inflate(R.layout.jsa_list_dropdown, parent, false);
            } else {
                itemView = convertView;
            }
            // The first item is the hint entry; the rest show the JSA details
            RelativeLayout content = itemView.findViewById(R.id.content);
            TextView hint = itemView.findViewById(R.id.hint);
            if (position == 0) {
                content.setVisibility(View.GONE);
                hint.setVisibility(View.VISIBLE);
            } else {
                hint.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
                // Positions from 1 up map directly into jsaList, which holds the hint at index 0
                // followed by the appended JSAs.
                JSABean jsaBean = jsaList.get(position);
                TextView tvActivity = itemView.findViewById(R.id.tvActivity);
                TextView tvDate = itemView.findViewById(R.id.tvDate);
                TextView tvTime = itemView.findViewById(R.id.tvTime);
                TextView tvCustomer = itemView.findViewById(R.id.tvCustomer);
                TextView tvWorkArea = itemView.findViewById(R.id.tvWorkArea);
                TextView tvJobSite = itemView.findViewById(R.id.tvJobSite);

                tvActivity.setText(jsaBean.getActivity());
                tvDate.setText(jsaBean.getDisplayDate());
                tvTime.setText(jsaBean.getDisplayTime());
                tvCustomer.setText(jsaBean.getClientName());
                tvWorkArea.setText(jsaBean.getWorkAreaName());
                tvJobSite.setText(jsaBean.getJobSiteName());
            }
            return itemView;
        }

        @Override
        public JSABean getItem(int position) {
            // Reads the shared list directly, so position 0 returns the hint bean; the selection
            // loop in populateInputFields starts at 1 for this reason.
            return jsaList.get(position);
        }

        @Override
        public int getCount() {
            return jsaList.size();
        }
    }

}
