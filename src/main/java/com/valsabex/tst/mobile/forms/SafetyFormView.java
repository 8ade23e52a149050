/*
 * Shared base for the safety-form editor fragments: it validates the header fields, picks a
 * confirmation dialog, then saves the form or discards it. confirmSaveProgress and
 * confirmCloseEditor call validateFields, which outlines each missing header widget and decides
 * which dialog appears. Every dialog action ends in closeEditor. Saving observes
 * viewModel.saveForm and hands the result to formSaved, which shows the finished form or returns
 * to the list. The host activity must implement OnViewModeChanged and DocumentCreateButton, and
 * viewModel must be set before any dialog or save method runs.
 */
package com.valsabex.tst.mobile.forms;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.beans.Step3Bean;
import com.valsabex.tst.beans.TeamMemberBean;
import com.valsabex.tst.common.Utils;
import com.valsabex.tst.factory.ViewModelFactory;
import com.valsabex.tst.mobile.DocumentCreateButton;
import com.valsabex.tst.mobile.R;
import com.valsabex.tst.repository.forms.FormRepository;
import com.valsabex.tst.ui.OnViewModeChanged;
import com.valsabex.tst.ui.list.MyListAdapterStepThree;
import com.valsabex.tst.viewmodel.FormViewModel;

import java.util.List;

import javax.inject.Inject;

/**
 * Class implementing common functionality among JSA/SafetyObservation editor fragments
 */
public abstract class SafetyFormView<Form extends SafetyFormBean, ViewModel extends FormViewModel<? extends FormViewModel.FormValidator,Form, ? extends FormRepository<Form>>> extends Fragment implements DialogInterface.OnClickListener {

    public static final String TAG = "SafetyForm";

    /**
     * Filled through SafetyFormView_MembersInjector rather than by this class.
     */
    @Inject
    public ViewModelFactory viewModelFactory;

    /**
     * Every dialog, save and validation path dereferences this, so it must be assigned before any
     * of them is used.
     */
    protected ViewModel viewModel;

    protected OnViewModeChanged onViewModeChanged;

    /**
     * Called from formSaved only when the view model reports the saved form as complete.
     */
    protected abstract void showCompletedForm(Form bean);

    private DocumentCreateButton documentCreateButton;

    /**
     * tvDate, signatureBackground and the two spinners are outlined by validateFields when their
     * header field is missing, so each must be assigned before that can happen.
     */
    TextView tvDate;

    ImageView signatureBackground;

    Spinner spinnerTeamMembers;
    ArrayAdapter<TeamMemberBean> teamMemberAdapter;

    Spinner spinnerJobNumber;
    FollowUpFormView.JSAAdapter jobNumberAdapter;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Log.i(TAG," onAttach()");
        // Both casts throw ClassCastException unless the host context implements these interfaces.
        onViewModeChanged = (OnViewModeChanged) context;
        documentCreateButton = (DocumentCreateButton) context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * A valid form goes to the finalize dialog. An invalid one gets the draft dialog without the
     * option to finish later, so the only choice is to go back and fill in fields.
     */
    public void confirmSaveProgress() {
        boolean validated = validateFields();
        if (validated) {
            showCompleteDialog();
        } else {
            showDraftDialog(false);
        }
    }

    /**
     * On close, a valid form is offered saving as a draft, and an invalid one is offered a cancel
     * that discards it.
     */
    public void confirmCloseEditor() {
        boolean validated = validateFields();

        if (validated) {
            showDraftDialog(true);
        } else {
            showCancelFormDialog();
        }
    }

    protected void showDraftDialog(boolean canFinishLater) {
        // The empty-string concatenation turns whatever getFormType returns into text, giving
        // "null" if it is null.
        String formType = viewModel.getFormType() + "";
        String title = formType + " incomplete";
        String message = "";

        List<String> missingFields = getMissingFields();
        // With missing fields ["Date", "Location"] the message becomes the header line, a blank
        // line, "Date\nLocation\n", then one more newline.
        if (missingFields.size() > 0) {
            String fields = "";
            for (String s : missingFields) {
                fields = fields + s + '\n';
            }
            message = "The following fields have been left blank: \n\n"
                    + fields + '\n';
        }

        // Appended even when no fields are listed, so a draft close with nothing missing still
        // shows this question.
        if (canFinishLater) message += "Do you want to finish this " + formType + " later?";

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title).setMessage(message);

        if (canFinishLater) {
            builder.setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Clearing the completed flag before saving makes formSaved take the
                            // draft branch instead of showing the finished form.
                            viewModel.setFormCompleted(false);
                            closeEditor(true);
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            closeEditor(false);
                        }
                    })
                    .setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // User cancelled the dialog
                        }
                    });
        } else {
            builder.setCancelable(true)
                    .setPositiveButton("Complete missing fields", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Just dismiss so the user can fill in the fields
                        }
                    });
        }

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    protected void showCompleteDialog() {
        String title = "Finalize " + viewModel.getFormType();
        String message = "This " + viewModel.getFormType() + " cannot be edited after it is saved.";
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title).setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The completion flag is left unchanged, so formSaved branches on whatever
                        // viewModel.isComplete() already reports.
                        closeEditor(true);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void showCancelFormDialog() {
        String message = "Are you sure you want to cancel this " + viewModel.getFormType() + "?";
        String title = viewModel.getFormType() + " incomplete";
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title).setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        closeEditor(false);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                });

        AlertDialog menu = builder.create();
        menu.show();
    }

    /**
     * When the fragment itself is registered as a dialog listener, any button saves the form.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        closeEditor(true);
    }

    protected String completionMessage() {
        return viewModel.getFormType() + " completed";
    }

    /**
     * A true argument saves and lets formSaved choose the next screen. A false argument discards
     * the form state and returns straight to the list without saving.
     */
    protected void closeEditor(boolean save) {
        if (save) {
            // The observer is tied to the view lifecycle, so formSaved runs for each value emitted
            // while the view exists.
            viewModel.saveForm().observe(getViewLifecycleOwner(), this::formSaved);
        } else {
            viewModel.clearSafetyForm();
            onViewModeChanged.showFormList();
        }
    }

    protected void formSaved(Form bean) {
        // The activity's content root anchors the snackbar, so it stays visible after the fragment
        // is replaced by the list.
        View layout = getActivity().findViewById(android.R.id.content);
        if (viewModel.isComplete()) {
            Utils.showCustomSnackbar(layout, completionMessage(), (int) Snackbar.LENGTH_SHORT);
            showCompletedForm(bean);
        } else {
            Snackbar.make(layout, "This " + viewModel.getFormType() + " has been saved to your drafts.", Snackbar.LENGTH_LONG).show();
            viewModel.clearSafetyForm();
            onViewModeChanged.showFormList();
        }
    }

    /**
     * Supplies the text listed in the draft dialog; this is separate from the header check in
     * validateFields, which decides validity.
     */
    protected abstract List<String> getMissingFields();

    protected void refreshList(List<Step3Bean> items, MyListAdapterStepThree stepThreeAdapter) {
        // Replaces all items and redraws the whole list instead of notifying individual changes.
        stepThreeAdapter.set(items);
        stepThreeAdapter.notifyDataSetChanged();
    }

    /**
     * Only header fields reported by the view model count here. Matching widgets get outlined, and
     * nothing is un-highlighted, so earlier outlines stay until removeHighlight is called.
     */
    protected boolean validateFields() {
        List missingFields = viewModel.getMissingHeaderFields();
        if (missingFields.contains(SafetyFormBean.CommonField.DATE)) {
            highlightField(tvDate);
        }
        if (missingFields.contains(SafetyFormBean.CommonField.WRITTEN_BY)) {
            highlightField(spinnerTeamMembers);
        }
        if (missingFields.contains(SafetyFormBean.CommonField.JOB_REF)) {
            highlightField(spinnerJobNumber);
        }
        if (missingFields.contains(SafetyFormBean.CommonField.SIGNATURE)) {
            highlightField(signatureBackground);
        }
        // True only when the view model reports no missing header field.
        return missingFields.size() == 0;
    }

    @SuppressLint("ResourceType")
    protected void highlightField(View field) {
        // The padding is read first and reapplied after the background change, because a drawable
        // background can replace the view's padding. The values end up in setPadding's left, top,
        // right, bottom order.
        int pl = field.getPaddingBottom();
        int pt = field.getPaddingTop();
        int pr = field.getPaddingRight();
        int pb = field.getPaddingLeft();
        field.setBackgroundResource(R.drawable.incomplete_field);
        field.setPadding(pb, pt, pr, pl);
    }

    @SuppressLint("ResourceType")
    protected void highlightField(@IdRes int field) {
        // getView() must be non-null; an id not found in the layout is silently ignored.
        View v = getView().findViewById(field);
        if (v == null) return;

        int pl = v.getPaddingBottom();
        int pt = v.getPaddingTop();
        int pr = v.getPaddingRight();
        int pb = v.getPaddingLeft();
        v.setBackgroundResource(R.drawable.incomplete_field);
        v.setPadding(pb, pt, pr, pl);;
    }

    protected void removeHighlight(@IdRes int field) {
        View v = getView().findViewById(field);
        if (v == null) return;

        int pl = v.getPaddingBottom();
        int pt = v.getPaddingTop();
        int pr = v.getPaddingRight();
        int pb = v.getPaddingLeft();
        // Clearing the background can reset padding, so the saved values are put back.
        v.setBackground(null);
        v.setPadding(pb, pt, pr, pl);;
    }

    /**
     * This variant only clears the background and leaves padding unchanged.
     */
    protected void removeHighlight(View v) {
        if (v == null) return;

        v.setBackground(null);
    }

    /**
     * Puts back the given drawable instead of clearing the background, for views that had their
     * own background before highlighting.
     */
    protected void removeHighlight(@DrawableRes int field, @IdRes int id) {
        View v = getView().findViewById(id);
        if (v == null) return;

        v.setBackgroundResource(field);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The document-create button is hidden whenever an editor is in the foreground.
        documentCreateButton.hide();
        Log.i(TAG," onResume()");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG," onPause()");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG," onStop.");
    }

}
