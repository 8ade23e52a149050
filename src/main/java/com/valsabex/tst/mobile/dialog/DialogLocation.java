/*
 * Shows a dialog listing clients, each expanding into its job sites, each in turn expanding into
 * its work areas, built from location data published by the activity-scoped JsaViewModel. onCreate
 * injects dependencies, obtains the shared view model and reads the "cancel" argument.
 * onCreateView inflates the layout and styles the window, and onViewCreated wires listeners,
 * builds the adapter and then observes the data. Tapping a work area writes its client, job site
 * and work area into the view model, so other screens sharing that activity see the choice.
 */
package com.valsabex.tst.mobile.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsabex.tst.beans.ClientBean;
import com.valsabex.tst.beans.JobSiteBean;
import com.valsabex.tst.beans.WorkAreaBean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.common.Utils;
import com.valsabex.tst.factory.ViewModelFactory;
import com.valsabex.tst.mobile.R;
import com.valsabex.tst.ui.list.ExpandableItem;
import com.valsabex.tst.ui.list.SubExpandableItem;
import com.valsabex.tst.viewmodel.JsaViewModel;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.expandable.ExpandableExtension;
import com.mikepenz.fastadapter.listeners.ItemFilterListener;
import com.mikepenz.fastadapter.listeners.OnClickListener;
import com.mikepenz.fastadapter.select.SelectExtension;
import com.mikepenz.itemanimators.SlideDownAlphaAnimator;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DialogLocation extends DialogFragment implements View.OnClickListener, ItemFilterListener<ExpandableItem> {
    public static final String TAG = DialogBusinessUnit.class.getSimpleName();

    /**
     * Captured in onCreate and used later for the tablet check and the close-button styling.
     */
    protected Context mcontext;
    protected FastItemAdapter<ExpandableItem> recyclerViewAdapter;
    protected RecyclerView recyclerView;
    protected EditText etSearchFormData;
    protected Button btnClose;
    protected ImageView btnInfo;
    protected ImageView btnCancel;
    protected TextView tvTitle;
    /**
     * Added to the adapter in setupRecyclerView and reused in loadData to allow only one open
     * branch.
     */
    protected ExpandableExtension<ExpandableItem> expandableExtension;
    protected SelectExtension selectExtension;
    /**
     * Stays false when no arguments are given, as with newInstance, so both close controls end up
     * hidden.
     */
    private boolean cancelable;

    @Inject
    ViewModelFactory viewModelFactory;

    JsaViewModel viewModel;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen before viewModelFactory is read on the next line.
        AndroidSupportInjection.inject(this);
        // Scoping to the host activity rather than this fragment lets the selections made here
        // outlive the dialog and reach other fragments of that activity.
        viewModel = ViewModelProviders.of(getActivity(), viewModelFactory).get(JsaViewModel.class);

        mcontext = getContext();

        Bundle args = getArguments();
        if(args!=null){
            cancelable = args.getBoolean("cancel");
            // A false value also stops the back button from dismissing the dialog, not only
            // outside taps.
            setCancelable(cancelable);
        }


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.list_dialog, container, false);

        // The title feature has to be removed before the dialog's content is shown, which is why
        // it is done while the view is being created.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);

        Window window = getDialog().getWindow();
        // Phones get a full-width dialog; tablets keep the window's default width.
        if (!Utils.isTablet(mcontext))
            window.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // A transparent window background lets the inflated layout's own background and shape
        // show.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Resizing for the keyboard shrinks the dialog instead of letting the keyboard cover the
        // list.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        initViews(v);
        return v;

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Order matters: listeners need the views from initViews, and loadData uses
        // recyclerViewAdapter and expandableExtension, which only exist after setupRecyclerView.
        setListeners();
        setupRecyclerView();
        loadData();
    }

    protected void initViews(View v) {
        tvTitle = v.findViewById(R.id.tv_title_job_step);
        recyclerView = v.findViewById(R.id.rv_form_data);
        btnClose = v.findViewById(R.id.btn_close_job_step);
        btnInfo = v.findViewById(R.id.help_button);
        btnCancel = v.findViewById(R.id.imv_close_pop_up);
        etSearchFormData = v.findViewById(R.id.edt_new_job_steps);
        tvTitle.setText("Choose Location");
    }

    private void setListeners() {

        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        AppProperties.setButtonStateList(mcontext, btnClose, AppProperties.brandHeadingColor(mcontext));

        // Gaining focus clicks the button at once, so moving focus onto it acts as a press.
        btnClose.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.performClick();
                }
            }
        });
        etSearchFormData.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Replaces the listener set above; the fragment's onClick only reacts to btnClose, so info
        // taps do nothing.
        btnInfo.setOnClickListener(this);


        // The visibility of the close controls follows the same flag passed to setCancelable in
        // onCreate.
        if(cancelable){
            btnClose.setOnClickListener(this);
        }else{
            btnClose.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
        }

    }


    /**
     * Matching by id means only btnClose dismisses here; btnCancel has its own listener.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == btnClose.getId()) {
            dismiss();
        }

    }



    protected void setupRecyclerView() {
        recyclerViewAdapter = new FastItemAdapter<>();
        expandableExtension = new ExpandableExtension<>();
        selectExtension = new SelectExtension();
        //create our FastAdapter which will manage everything
        recyclerViewAdapter = new FastItemAdapter<>();
        selectExtension.withSelectable(true);
        recyclerViewAdapter.addExtension(expandableExtension);
        recyclerViewAdapter.addExtension(selectExtension);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new SlideDownAlphaAnimator());
        recyclerView.setAdapter(recyclerViewAdapter);

    }

    /**
     * Returns false for every name; protected so a subclass can supply a real check.
     */
    protected boolean alreadyExists(String name) {
        return false;
    }

    /**
     * Filtering callbacks do nothing, since no filter is attached to this adapter.
     */
    @Override
    public void itemsFiltered(@Nullable CharSequence constraint, @androidx.annotation.Nullable List<ExpandableItem> results) {

    }

    @Override
    public void onReset() {

    }


    /**
     * The observer is bound to the view lifecycle, so it stops when the view is destroyed and runs
     * again on every emission, rebuilding the whole tree. Each client scans all job sites, and
     * each matching job site scans all work areas; with 2 clients and 3 job sites that is 6
     * client-to-site comparisons. Job sites whose clientId matches no client, and work areas whose
     * jobSiteId matches no site, never appear.
     */
    private void loadData(){
        viewModel.locationsLiveData().observe(getViewLifecycleOwner(), locations -> {
            List<ExpandableItem> clientItems = new ArrayList<>();

            for (ClientBean client : locations.getClients()) {
                ExpandableItem clientItem = new ExpandableItem(client);
                List<ExpandableItem> jobSiteItems = new ArrayList<>();
                for (JobSiteBean jobSite : locations.getJobSites()) {
                    if (jobSite.getClientId().equals(client.getServerId())) {
                        ExpandableItem jobSiteItem = new ExpandableItem(jobSite);
                        List<SubExpandableItem> workAreaItems = new ArrayList<>();
                        for (WorkAreaBean workArea : locations.getWorkAreas()) {
                            if (workArea.getJobSiteId().equals(jobSite.getServerId())) {
                                SubExpandableItem workAreaItem = new SubExpandableItem(workArea);
                                workAreaItem.withOnItemClickListener(new OnClickListener<SubExpandableItem>() {
                                    @Override
                                    public boolean onClick(View v, IAdapter<SubExpandableItem> adapter, SubExpandableItem item, int position) {
                                        // The listener captures this iteration's client, jobSite
                                        // and workArea, so each row writes its own triple;
                                        // returning false lets the adapter continue its normal
                                        // click handling.
                                        viewModel.setCurrentClient(client);
                                        viewModel.setCurrentJobSite(jobSite);
                                        viewModel.setCurrentWorkArea(workArea);
                                        return false;
                                    }
                                });
                                workAreaItems.add(workAreaItem);
                            }


                        }
                        // A job site without work areas still gets an empty sub-item list.
                        jobSiteItem.withSubItems(workAreaItems);
                        jobSiteItems.add(jobSiteItem);
                    }
                }
                clientItem.withSubItems(jobSiteItems);
                clientItems.add(clientItem);
            }
            // set replaces any items from an earlier emission before the redraw.
            recyclerViewAdapter.set(clientItems);
            recyclerViewAdapter.notifyAdapterDataSetChanged();
            expandableExtension.withOnlyOneExpandedItem(true);
        });
    }

    /**
     * Sets no arguments, so the "cancel" flag is never read and the dialog is not cancelable.
     */
    public static DialogLocation newInstance() {
        return new DialogLocation();
    }


}
