/*
 * A generic multi-select dialog showing a filterable list of checkbox items, an optional second
 * list mirroring the checked ones, and a preview row that offers to add the typed text as a new
 * item. Arguments carry the form type, the form field and an editable flag; onCreate reads them
 * and asks the injected factory for the view model matching the form type. Typing filters the main
 * list, and when nothing matches the preview replaces the list; tapping the preview hands the text
 * to saveRecord. Subclasses are expected to supply loadData, saveRecord and alreadyExists, while
 * toggleSelection keeps the selected adapter in step with each item's checked state.
 */
package com.valsabex.tst.mobile.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.common.FormField;
import com.valsabex.tst.common.Utils;
import com.valsabex.tst.factory.ViewModelFactory;
import com.valsabex.tst.mobile.R;
import com.valsabex.tst.ui.ActionItem;
import com.valsabex.tst.ui.QuickAction;
import com.valsabex.tst.ui.list.CheckboxItem;
import com.valsabex.tst.ui.list.CheckboxViewHolder;
import com.valsabex.tst.viewmodel.FormViewModel;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.listeners.ClickEventHook;
import com.mikepenz.fastadapter.listeners.ItemFilterListener;
import com.mikepenz.fastadapter.select.SelectExtension;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class DialogMultiSelect<T extends CheckboxItem, VM extends FormViewModel> extends DialogFragment implements View.OnClickListener, ItemFilterListener<T> {
    ActionItem infoString;
    QuickAction qAction;
    String MSG = "You already have that item in your collection";
    /**
     * True when the editable argument was false; in that case typed text is not echoed into the
     * preview label.
     */
    protected boolean staticList;

    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them back.
     */
    protected static String FIELD = "field";
    protected static String FORM = "form_type";
    protected static String EDIT = "editable";
    protected static String DATA = "data";
    protected static String CUSTOM = "custom";
    protected static int ID_ACTION = 1;

    protected Context mcontext;
    protected FastItemAdapter<T> adapter;
    protected FastItemAdapter<T> selectedAdapter;
    protected RecyclerView recyclerView;
    protected RecyclerView selectedRecyclerView;
    protected EditText etSearchFormData;
    protected Button btnClose;
    protected ImageView btnInfo;
    protected ImageView btnCancel;
    protected TextView tvTitle;
    protected TextView tvNewItemLabel;
    protected FormField formField;
    protected RelativeLayout newItemPreview;
    /**
     * One selection extension is shared by both the main and the selected adapter.
     */
    protected SelectExtension<T> selectExtension;

    protected VM viewModel;

    @Inject
    ViewModelFactory viewModelFactory;

    protected SafetyFormBean.Type document;

    /**
     * Packs the form type, field and editable flag under the shared keys for onCreate to read.
     */
    public static DialogMultiSelect newInstance(SafetyFormBean.Type document, FormField formField, boolean editable) {
        DialogMultiSelect fragment = new DialogMultiSelect();

        Bundle args = new Bundle();
        args.putSerializable(FORM, document);
        args.putParcelable(FIELD, formField);
        args.putBoolean(EDIT, editable);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Defaults the form type to JSA and sets no field or editable flag, so formField stays null
     * and staticList stays false.
     */
    public static DialogMultiSelect newInstance() {
        DialogMultiSelect fragment = new DialogMultiSelect();

        Bundle args = new Bundle();
        args.putSerializable(FORM, SafetyFormBean.Type.JSA);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidSupportInjection.inject(this);
        mcontext = getContext();

        Bundle args = getArguments();
        if (args != null) {
            // Each key is checked for null, so a missing entry leaves its field at the default.
            if (args.getParcelable(FIELD) != null) {
                formField = (FormField) args.getParcelable(FIELD);
            }
            if (args.getSerializable(FORM) != null) {
                document = (SafetyFormBean.Type) args.getSerializable(FORM);


            }
            if (args.getSerializable(EDIT) != null) {
                // putBoolean stores the value boxed, so getSerializable returns a Boolean that the
                // cast unboxes; the flag is inverted, so editable true gives staticList false.
                staticList = !(boolean) args.getSerializable(EDIT);
            }


        }

        // Runs after the arguments are read because the factory chooses the view model from
        // document.
        viewModel = viewModelFactory.get(getActivity(), document);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.list_multi_dialog, container, false);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);

        Window window = getDialog().getWindow();
        if (!Utils.isTablet(mcontext))
            window.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        initViews(v);
        return v;

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setListeners();
        setupRecyclerView();
        loadData();
    }

    protected void initViews(View v) {
        tvTitle = v.findViewById(R.id.tv_title_job_step);
        newItemPreview = v.findViewById(R.id.new_item_preview);
        tvNewItemLabel = v.findViewById(R.id.new_item_label);
        recyclerView = v.findViewById(R.id.rv_form_data);
        selectedRecyclerView = v.findViewById(R.id.rv_form_selected_data);
        btnClose = v.findViewById(R.id.btn_close_job_step);
        btnInfo = v.findViewById(R.id.help_button);
        btnCancel = v.findViewById(R.id.imv_close_pop_up);
        etSearchFormData = v.findViewById(R.id.edt_new_job_steps);

    }

    private void setListeners() {
        // The quick action popup is created here and shown anchored to the info button when it is
        // tapped.
        qAction = new QuickAction(mcontext, 1, true);


        btnInfo.setOnClickListener(view -> {
            qAction.show(view);
        });
        btnCancel.setOnClickListener(view -> {
            dismiss();
        });
        AppProperties.setButtonStateList(mcontext, btnClose, AppProperties.brandHeadingColor(mcontext));

        btnClose.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                v.performClick();
            }
        });
        etSearchFormData.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Each keystroke refilters the list; itemsFiltered then decides whether the list or the
        // new-item preview is visible.
        etSearchFormData.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(s);
                if (!staticList)
                    tvNewItemLabel.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field shows the list and hides the preview directly, so an empty
                // search always shows the list.
                if (s.length() == 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    newItemPreview.setVisibility(View.INVISIBLE);

                }
            }
        });

        // Tapping the preview submits the current search text as a new item.
        newItemPreview.setOnClickListener(view -> {
            addListItem(etSearchFormData.getText().toString());
        });

        btnClose.setOnClickListener(this);
        qAction.addActionItem(infoString);
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == btnClose.getId()) {
            dismiss();
        }

    }


    protected void setupRecyclerView() {

        //create our FastAdapter which will manage everything
        adapter = new FastItemAdapter<>();

        selectExtension = new SelectExtension();
        // Both the selection listener and the pre-click listener route to toggleSelection, which
        // flips the item's own checked state.
        selectExtension.withSelectionListener((item, b) -> {
            toggleSelection(item);
        });
        adapter.withOnPreClickListener((v, adapter, item, position) -> {
            toggleSelection(item, v);
            // Returning false lets the click continue into the adapter's normal handling,
            // including selection.
            return false;
        });
        adapter.addExtension(selectExtension);

        // The hook attaches to the checkbox inside each CheckboxViewHolder, so taps on the box
        // itself also toggle the item.
        adapter.withEventHook(new CheckBoxClickEvent());
        //set filter predicate
        adapter.getItemFilter()
                .withFilterPredicate((iItem, constraint) -> {
                    // A null constraint keeps every item; otherwise the name must contain the text
                    // ignoring case, for example "lad" matches "Ladder".
                    if (constraint != null) {
                        Log.d("filter", constraint.toString());
                        return StringUtils.containsIgnoreCase(iItem.getName(), constraint.toString());
                    }
                    return true;
                });
        //set our filter listener
        adapter.getItemFilter().withItemFilterListener(this);


        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mcontext));


        // The second list exists only when the inflated layout contains rv_form_selected_data.
        if (hasSelectRecyclerView()) {
            //set the views
            selectedAdapter = new FastItemAdapter<>();


            selectedAdapter.addExtension(selectExtension);
            selectedAdapter.withEventHook(new CheckBoxClickEvent());

            selectedRecyclerView.setAdapter(selectedAdapter);
            selectedRecyclerView.setLayoutManager(new LinearLayoutManager(mcontext));
        }
    }


    /**
     * After the main list changes, the selected list is rebuilt from the items already checked.
     */
    protected void addItem(T item){
        adapter.add(item);
        updateSelectedItems();
    }

    protected void setItems(List<T> items){
        adapter.set(items);
        updateSelectedItems();
    }


    /**
     * Empty here; subclasses fill the list, for example through setItems or addItem.
     */
    protected void loadData(){

    }


    @Override
    public void onReset() {
    }


    protected void filter(CharSequence s) {


        adapter.filter(s);
    }

    @Override
    public void itemsFiltered(@androidx.annotation.Nullable CharSequence constraint, List<T> results) {
        // A null result counts as non-empty, so the list stays visible; only an empty list swaps
        // in the preview.
        if (results != null && results.isEmpty()) {

            recyclerView.setVisibility(View.INVISIBLE);
            newItemPreview.setVisibility(View.VISIBLE);

        } else {
            recyclerView.setVisibility(View.VISIBLE);
            newItemPreview.setVisibility(View.INVISIBLE);
        }
    }

    protected boolean alreadyExists(String name) {
     return false;
    }


    /**
     * The default of 0 makes addListItem treat the save as failed; a subclass returns a positive
     * value on success.
     */
    protected long saveRecord(String name) {


        return 0L;
    }


    protected void addListItem(String name) {

        // Only a positive result clears the search box and resets the filter to empty, which shows
        // every item again.
        if (saveRecord(name) > 0L) {

            etSearchFormData.setText("");
            filter("");




        }


    }


    /**
     * Checked items are appended to the selected list; unchecked ones are removed at the index
     * found by indexOf, and only when found. The row in the main list is then redrawn if the item
     * is among its items.
     */
    protected void toggleSelection(T item) {
        item.toggleCheckbox();
        if (hasSelectRecyclerView()) {


            if (item.isChecked()) {


                selectedAdapter.add(item);
            } else {



                int index = selectedAdapter.getAdapterItems().indexOf(item);
                if (index > -1) {
                    selectedAdapter.remove(index);
                }


            }

        }

        int index = adapter.getAdapterItems().indexOf(item);
        if (index > -1) {
            adapter.notifyItemChanged(index);
        }

    }

    /**
     * Rebuilds the selected list in main-list order from the checked items; does nothing when
     * there is no second list.
     */
    private void updateSelectedItems() {
        if(!hasSelectRecyclerView())
            return;
        List<T> items = new ArrayList<>();
        for (T sti : adapter.getAdapterItems())
            if (sti.isChecked())
                items.add(sti);

        selectedAdapter.set(items);

    }

    protected void toggleSelection(T item, View v) {

        toggleSelection(item);
        // After the model state flips, the row's view is passed to the item so its checkbox widget
        // can be updated as well.
        item.toggleCheckbox(v);
    }

    public class CheckBoxClickEvent extends ClickEventHook<T> {
        @Override
        public View onBind(RecyclerView.ViewHolder viewHolder) {

            // Other holders get null, so no click hook is attached to them.
            if (viewHolder instanceof CheckboxViewHolder) {
                return ((CheckboxViewHolder) viewHolder).checkBox;
            }
            return null;
        }

        @Override
        public void onClick(View v, int position, FastAdapter<T> fastAdapter, T item) {

            toggleSelection(item);

        }
    }

    /**
     * Null when the layout has no view with the selected-list id.
     */
    private boolean hasSelectRecyclerView(){
        return selectedRecyclerView!=null;
    }

}
