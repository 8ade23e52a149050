/*
 * Shows a dialog that lists business units as expandable rows, with each unit's sub-units as child
 * rows; tapping a sub-unit makes it the active unit in the shared HomeViewModel and closes the
 * dialog. onCreate injects dependencies, obtains the view model and reads the cancel flag.
 * onCreateView styles the window and binds the views. onViewCreated then wires the listeners,
 * builds the adapter and starts observing the units, in that order, because the observer writes
 * into the adapter. When the dialog is not cancelable, its close controls are hidden and back
 * presses do not dismiss it.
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

import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.common.Utils;
import com.valsabex.tst.factory.ViewModelFactory;
import com.valsabex.tst.mobile.R;
import com.valsabex.tst.model.BusinessUnit;
import com.valsabex.tst.ui.list.ExpandableItem;
import com.valsabex.tst.ui.list.SubExpandableItem;
import com.valsabex.tst.viewmodel.HomeViewModel;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.expandable.ExpandableExtension;
import com.mikepenz.fastadapter.listeners.ItemFilterListener;
import com.mikepenz.fastadapter.listeners.OnClickListener;
import com.mikepenz.itemanimators.SlideDownAlphaAnimator;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DialogBusinessUnit extends DialogFragment implements View.OnClickListener, ItemFilterListener<ExpandableItem> {

    public static final String TAG = DialogBusinessUnit.class.getSimpleName();
    protected TextView tvTitle;
    protected RecyclerView recyclerView;
    protected ImageView btnInfo, btnCancel;
    protected Button btnClose;

    protected Context mcontext;
    /**
     * This is read from the "cancel" argument and stays false when no arguments are set.
     */
    private boolean cancelable;
    private BusinessUnit selectedBusinessUnit;

    @Inject
    ViewModelFactory viewModelFactory;
    /**
     * The view model is scoped to the activity, so the active unit chosen here is seen by the host
     * activity and any other fragment that requests HomeViewModel from the same activity.
     */
    HomeViewModel viewModel;

    protected ExpandableExtension<IItem> expandableExtension;
    protected FastItemAdapter<IItem> recyclerViewAdapter;
    protected EditText etSearchFormData;

    public static DialogBusinessUnit newInstance(boolean cancelable) {
        DialogBusinessUnit dialogFragment = new DialogBusinessUnit();

        Bundle bundle = new Bundle();
        // The key "cancel" must match the key read back in onCreate.
        bundle.putBoolean("cancel", cancelable);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen before the view model lookup, because it fills viewModelFactory.
        AndroidSupportInjection.inject(this);
        this.viewModel = ViewModelProviders.of(getActivity(), viewModelFactory).get(HomeViewModel.class);
        this.mcontext = getContext();
        Bundle bundle = getArguments();
        if (bundle != null) {
            cancelable = bundle.getBoolean("cancel");
            // Only called when arguments exist; with setCancelable(false) the back button no
            // longer dismisses the dialog.
            setCancelable(cancelable);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.list_dialog, container, false);
        // The title bar is removed and outside touches are ignored regardless of the cancel flag.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);

        Window window = getDialog().getWindow();
        // Phones get a full-width dialog while tablets keep the default width; the transparent
        // background lets the layout's own background show, and adjust-resize keeps the search
        // field above the keyboard.
        if (!Utils.isTablet(mcontext))
            window.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initViews(v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initViews has already run in onCreateView, so the views exist here; the adapter must be
        // set up before loadData because the observer calls set on it.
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
        tvTitle.setText("Choose Department");
    }

    private void setListeners() {

        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        AppProperties.setButtonStateList(mcontext, btnClose, AppProperties.brandHeadingColor(mcontext));
        // Gaining focus, for example through keyboard or D-pad navigation, clicks the close button
        // immediately, so focusing it acts like tapping it.
        btnClose.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.performClick();
                }
            }
        });
        etSearchFormData.setImeOptions(EditorInfo.IME_ACTION_DONE);
        btnInfo.setOnClickListener(this);
        // When the dialog is not cancelable, both close controls are hidden; within this class,
        // picking a sub-unit is then the only call to dismiss.
        if (cancelable) {
            btnClose.setOnClickListener(this);
            btnCancel.setOnClickListener(this);
        } else {
            btnClose.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
        }

    }


    @Override
    public void onClick(View v) {
        // The check compares view ids, so any view carrying either control's id dismisses the
        // dialog.
        if (v.getId() == btnClose.getId() || v.getId() == btnCancel.getId()) {
            dismiss();
        }
    }


    protected void setupRecyclerView() {
        recyclerViewAdapter = new FastItemAdapter<>();
        expandableExtension = new ExpandableExtension<>();
        recyclerViewAdapter = new FastItemAdapter<>();
        // The expandable extension on the adapter handles showing and hiding each parent's
        // sub-items.
        recyclerViewAdapter.addExtension(expandableExtension);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new SlideDownAlphaAnimator());
        recyclerView.setAdapter(recyclerViewAdapter);
    }


    private void loadData() {
        // Each emission rebuilds the whole list and replaces the previous items, so a changed unit
        // list redraws from scratch.
        viewModel.getBusinessUnits().observe(this, list -> {
            List<IItem> headerItems = new ArrayList<>();
            for (BusinessUnit item : list) {
                ExpandableItem parentItem = new ExpandableItem(item);
                List<IItem> subItems = new ArrayList<>();
                for (BusinessUnit subItem : item.getSubUnits()) {
                    SubExpandableItem sub = new SubExpandableItem(subItem);
                    // Linking the child to its parent lets the expandable extension place it under
                    // the correct unit row.
                    sub.withParent(parentItem);

                    sub.withOnItemClickListener(new OnClickListener<SubExpandableItem>() {
                        @Override
                        public boolean onClick(@Nullable View v, IAdapter<SubExpandableItem> adapter, SubExpandableItem item, int position) {
                            // Returning false leaves the click unconsumed, so other adapter click
                            // handling still runs after the dialog dismisses.
                            viewModel.setActiveBusinessUnit(item);
                            dismiss();
                            return false;
                        }
                    });
                    subItems.add(sub);
                }
                // A unit with no sub-units gets no sub-item list, so it shows as a plain row that
                // expands to nothing.
                if (subItems.size() > 0)
                    parentItem.withSubItems(subItems);
                headerItems.add(parentItem);
            }
            recyclerViewAdapter.set(headerItems);
            recyclerViewAdapter.notifyAdapterDataSetChanged();
            // Called with no arguments, expand() opens every expandable row, so all sub-units are
            // visible after each load.
            expandableExtension.expand();
        });
    }


    /**
     * ItemFilterListener callbacks; neither takes any action here.
     */
    @Override
    public void itemsFiltered(CharSequence constraint, List<ExpandableItem> results) {

    }

    @Override
    public void onReset() {

    }

    protected boolean alreadyExists(String name) {
        return false;
    }
}
