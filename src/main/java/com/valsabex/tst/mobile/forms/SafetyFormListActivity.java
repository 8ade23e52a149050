/*
 * Runs the safety form screens in one activity by swapping a per-type list fragment, a JSA editor,
 * a JSA preview and follow-up form fragments in and out of a single container. onCreate takes the
 * form type from saved state or intent extras, gets a FormViewModel from the injected factory, and
 * then opens the read-only preview, the list or the JSA editor. Each fragment is first looked up
 * by tag ("JSAPreview", "JSAEditor", "JSAList" or the form type's string) and created only if
 * missing, so fragments the system restores are reused and cached in fields. The observed list of
 * active JSAs decides whether the floating create button opens an editor or asks for a JSA first.
 * PDF export runs in a background AsyncTask behind a blocking progress dialog.
 */
package com.valsabex.tst.mobile.forms;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hlab.fabrevealmenu.helper.AnimationHelper;
import com.hlab.fabrevealmenu.helper.ViewHelper;
import com.valsabex.tst.beans.JSABean;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.common.Utils;
import com.valsabex.tst.factory.ViewModelFactory;
import com.valsabex.tst.mobile.DocumentCreateButton;
import com.valsabex.tst.mobile.OnPdfDownloadRequested;
import com.valsabex.tst.mobile.R;
import com.valsabex.tst.mobile.SaveAfterActionReviewPdf;
import com.valsabex.tst.mobile.SaveIncidentReportPdf;
import com.valsabex.tst.mobile.SaveJSAPdf;
import com.valsabex.tst.mobile.SaveSafetyObservationPdf;
import com.valsabex.tst.mobile.forms.jsa.JsaEditView;
import com.valsabex.tst.mobile.forms.jsa.JsaListView;
import com.valsabex.tst.mobile.forms.jsa.JsaPreviewView;
import com.valsabex.tst.ui.OnViewModeChanged;
import com.valsabex.tst.viewmodel.FormViewModel;

import dagger.android.AndroidInjection;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import java.util.List;

import javax.inject.Inject;

/**
 * This activity displays all the forms. It contains the list and the fragment that contains the form itself.
 */
public class SafetyFormListActivity extends AppCompatActivity implements DocumentCreateButton, OnViewModeChanged,
        HasSupportFragmentInjector, OnPdfDownloadRequested, UpdateActionBarTitle {
    public static final String TAG = SafetyFormListActivity.class.getSimpleName();
    protected static final int container = R.id.fragment_container;
    /**
     * Floating create button; it starts hidden, and its click listener is replaced every time the
     * active-JSA list emits.
     */
    protected FloatingActionButton documentCreateButton;
    /**
     * Both injected fields are filled by AndroidInjection.inject at the top of onCreate.
     */
    @Inject
    DispatchingAndroidInjector<Fragment> dispatchingAndroidInjector;
    @Inject
    ViewModelFactory viewModelFactory;
    /**
     * Assigned in onCreate, either from the factory keyed by form type or from the default
     * ViewModelProviders lookup; nearly every method reads its form type.
     */
    FormViewModel viewModel;

    private ViewHelper viewHelper;
    private AnimationHelper animationHelper;

    /**
     * Request code passed to startActivityForResult when the mail chooser is opened.
     */
    private final int ACTIVITY_SEND_EMAIL = 102;
    /**
     * Bundle key used in both intent extras and saved state to carry a SafetyFormBean.Type.
     */
    private static final String CURRENT_FORM_TYPE = "form_type";
    /**
     * Flags written into the saved state when an editor is open or a form is visible.
     */
    private static final String EDITING_FORM = "form_open";
    private static final String VIEWING_FORM = "form_preview";

    /**
     * List fragment for the current form type, chosen in getFormList; every type registers it
     * under the tag "JSAList".
     */
    private FormListView listView;
    private JsaPreviewView jsaPreview;
    private JsaEditView jsaEditView;
    private SafetyFormView customEditor;
    /**
     * Cached follow-up fragment; once set, getFollowUpFormView returns it without checking the
     * requested type.
     */
    private FollowUpFormView followUpFormView;

    /**
     * @return Injector for the individual fragments
     */
    @Override
    public DispatchingAndroidInjector<Fragment> supportFragmentInjector() {
        // Dagger calls this so fragments hosted here can have their own dependencies injected.
        return dispatchingAndroidInjector;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection has to run before super.onCreate, because fragments restored during
        // super.onCreate may ask for the injector and the factory.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_safety_form);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(AppProperties.brandNavColor(this));
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // In landscape the action bar is hidden so the fragments get the full height, though its
        // title is still set below.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getSupportActionBar().hide();
        }
        animationHelper = new AnimationHelper(viewHelper);
        viewHelper = new ViewHelper(this);

        documentCreateButton = (FloatingActionButton) findViewById(R.id.document_create_button);
        documentCreateButton.hide(); //Hide this till you pick a document and are ready to go!

        // Replaces the process-wide default handler, so an uncaught exception on any thread ends
        // the process with status 2 and this handler logs nothing.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                // Exit the process on any uncaught exception
                System.exit(2);
            }
        });

        // Restore path: the view model is rebuilt from the saved form type, fragments are
        // re-resolved by tag, and the title and observer are set again.
        if (savedInstanceState != null) {
            if (savedInstanceState.getSerializable(CURRENT_FORM_TYPE) != null) {
                SafetyFormBean.Type type = (SafetyFormBean.Type) savedInstanceState.getSerializable(CURRENT_FORM_TYPE);
                viewModel = viewModelFactory.get(this, type);
            }
            // Re-running the tag lookups makes the cached fields point at the fragments the
            // fragment manager re-created, not at fresh copies.
            setFragments();
            getSupportActionBar().setTitle(viewModel.getFormType().toString());
            viewModel.getActiveJSA().observe(this, activeJsaObserver);
        } else { //Not restoring previous instance state
            Bundle params = getIntent().getExtras();
            if (params != null) { //When the activity has been called from start activity / intent
                if (params.getSerializable(CURRENT_FORM_TYPE) != null) {//A specific form type has been selected
                    SafetyFormBean.Type type = (SafetyFormBean.Type) params.getSerializable(CURRENT_FORM_TYPE);
                    viewModel = viewModelFactory.get(this, type);
                } else { //default
                    viewModel = ViewModelProviders.of(this, viewModelFactory).get(FormViewModel.class);
                }
                // getBoolean returns false when "active_user" is absent, so a missing flag also
                // opens the preview only, and the list and form fragments are not resolved.
                if (!params.getBoolean("active_user")) { //This is a read only view
                    //Todo: Don't initialize the action fragments here
                    showJsaPreview();
                } else {
                    setFragments();
                    showFormList();
                }
                getSupportActionBar().setTitle(viewModel.getFormType().toString());
                // The activity is the lifecycle owner, so emissions reach the observer only while
                // the activity is started and stop after it is destroyed.
                viewModel.getActiveJSA().observe(this, activeJsaObserver);
            } else { //No extras, bring up the jsa editor
                // With no extras at all, the default view model is used and the JSA editor opens
                // directly; this path attaches no active-JSA observer, so the create button gets
                // no click listener.
                viewModel = ViewModelProviders.of(this, viewModelFactory).get(FormViewModel.class);
                showJsaEditor();
            }
        }

    }

    /**
     * Resolves the editor, the preview and, for non-JSA types, the follow-up fragment, then the
     * list fragment; viewModel must already be set because both lookups read its form type.
     */
    private void setFragments() {
        getActiveFormView();
        getFormList();
    }

    /**
     * Attempts to get a current instance of the preview fragment
     * Otherwise creates a new one
     *
     * @return the jsa preview fragment
     */
    private JsaPreviewView getJsaPreviewFragment() {
        // Checks the cached field first, then the fragment manager by tag, and only then creates a
        // new instance.
        if (jsaPreview == null) {
            if (getSupportFragmentManager().findFragmentByTag("JSAPreview") != null) {
                jsaPreview = ((JsaPreviewView) getSupportFragmentManager().findFragmentByTag("JSAPreview"));
            } else {
                jsaPreview = new JsaPreviewView();
            }
        }
        return jsaPreview;
    }

    /**
     * Attempts to get a current instance of the editor fragment
     * Otherwise creates a new one
     *
     * @return the jsa editor fragment
     */
    private JsaEditView getJsaEditFragment() {
        // Same cache, then tag, then create order as the preview lookup, using the tag
        // "JSAEditor".
        if (jsaEditView == null) {
            if (getSupportFragmentManager().findFragmentByTag("JSAEditor") != null) {
                jsaEditView = ((JsaEditView) getSupportFragmentManager().findFragmentByTag("JSAEditor"));
            } else {
                jsaEditView = new JsaEditView();
            }
        }
        return jsaEditView;
    }

    /**
     * All types share the tag "JSAList", so a fragment found under it is cast to the list class of
     * the current type; for NEAR_MISS, for example, the tagged fragment is cast to
     * NearMissListView. A type with no case here leaves listView unchanged.
     */
    private FormListView getFormList() {
        switch (viewModel.getFormType()) {
            case JSA: {
                if (getSupportFragmentManager().findFragmentByTag("JSAList") != null) {
                    listView = ((JsaListView) getSupportFragmentManager().findFragmentByTag("JSAList"));
                } else {
                    listView = new JsaListView();
                }
                break;
            }
            case NEAR_MISS: {
                if (getSupportFragmentManager().findFragmentByTag("JSAList") != null) {
                    listView = (NearMissListView) getSupportFragmentManager().findFragmentByTag("JSAList");
                } else {
                    listView = new NearMissListView();
                }
                break;
            }
            case STOP_THE_JOB: {
                if (getSupportFragmentManager().findFragmentByTag("JSAList") != null) {
                    listView = (StopTheJobListView) getSupportFragmentManager().findFragmentByTag("JSAList");
                } else {
                    listView = new StopTheJobListView();
                }
                break;
            }
            case SAFETY_OBSERVATION: {
                if (getSupportFragmentManager().findFragmentByTag("JSAList") != null) {
                    listView = (SafetyObservationListView) getSupportFragmentManager().findFragmentByTag("JSAList");
                } else {
                    listView = new SafetyObservationListView();
                }
                break;
            }
            case AFTER_ACTION_REVIEW: {
                if (getSupportFragmentManager().findFragmentByTag("JSAList") != null) {
                    listView = (AfterActionReviewListView) getSupportFragmentManager().findFragmentByTag("JSAList");
                } else {
                    listView = new AfterActionReviewListView();
                }
                break;
            }
            case INCIDENT_REPORT: {
                if (getSupportFragmentManager().findFragmentByTag("JSAList") != null) {
                    listView = (IncidentReportListView) getSupportFragmentManager().findFragmentByTag("JSAList");
                } else {
                    listView = new IncidentReportListView();
                }
                break;
            }
        }
        return listView;
    }

    /**
     * The tag lookup uses formType.toString(), which matches the tag showFollowUpForm adds the
     * fragment under. JSA has no case here, since JSA forms use the editor and preview fragments.
     */
    private FollowUpFormView getFollowUpFormView(SafetyFormBean.Type formType) {
        if (followUpFormView == null) {
            if (getSupportFragmentManager().findFragmentByTag(formType.toString()) != null) {
                followUpFormView = ((FollowUpFormView) getSupportFragmentManager().findFragmentByTag(formType.toString()));
                return followUpFormView;
            } else {
                switch (formType) {
                    case NEAR_MISS: {
                        followUpFormView = new NearMissView();
                        break;
                    }
                    case STOP_THE_JOB: {
                        followUpFormView = new StopTheJobView();
                        break;
                    }
                    case SAFETY_OBSERVATION: {
                        followUpFormView = new SafetyObservationView();
                        break;
                    }
                    case INCIDENT_REPORT: {
                        followUpFormView = new IncidentReportView();
                        break;
                    }
                    case AFTER_ACTION_REVIEW: {
                        followUpFormView = new AfterActionReviewView();
                        break;
                    }
                }
            }
        }
        // With retain-instance off, the fragment is destroyed and rebuilt with the activity on a
        // configuration change instead of being kept across it.
        followUpFormView.setRetainInstance(false);
        return followUpFormView;
    }

    /**
     * Resolves both JSA fragments first so jsaEditView is non-null for the visibility check. For a
     * non-JSA type it returns the follow-up form unless the JSA editor is showing, for example
     * after "Yes" in the no-jobs dialog. For JSA it always returns the editor.
     */
    private SafetyFormView getActiveFormView() {
        {
            getJsaEditFragment();
            getJsaPreviewFragment();
        }
        if (viewModel.getFormType() != SafetyFormBean.Type.JSA && !jsaEditView.isVisible()) {
            return getFollowUpFormView(viewModel.getFormType());
        }
        return jsaEditView;
    }

    /**
     * On each emission the button is shown if no form is visible, and its listener is replaced
     * with one that closes over the newest job list.
     */
    private Observer<List<JSABean>> activeJsaObserver = new Observer<List<JSABean>>() {
        @Override
        public void onChanged(@Nullable List<JSABean> activeJobs) {
            //Show the create button once you've been brought to the JSA list view
            if (!getActiveFormView().isVisible()) {
                showCreateButton();//If the config button hasn't been set by a child view
            }

            documentCreateButton.setOnClickListener(new View.OnClickListener() { //Clicking in the choose document
                @Override
                public void onClick(View v) {
                    if (viewModel.getFormType() == SafetyFormBean.Type.JSA)
                        showFormEditor(viewModel.getFormType());
                    else {
                        // A non-JSA form needs at least one active JSA. Opening NEAR_MISS with
                        // zero active jobs, for example, brings up the "No recent jobs" dialog
                        // instead of the editor.
                        if (activeJobs.size() > 0) {
                            showFormEditor(viewModel.getFormType());
                        }
                        else { //You've selected a form without a valid JSA
                            //Todo: strings for alert title and message
                            MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(SafetyFormListActivity.this);
                            alertBuilder.setTitle("No recent jobs")
                                    .setMessage("Create a JSA?")
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface alert, int which) {
                                            // Opens the JSA editor while the view model's form
                                            // type stays the non-JSA type, which getActiveFormView
                                            // allows for by checking whether the editor is
                                            // visible.
                                            showFormEditor(SafetyFormBean.Type.JSA);
                                        }
                                    })
                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                        }
                                    });
                            alertBuilder.show();
                        }
                    }
                }
            });
        }
    };


    /**
     * Checks to ensure that the user is currently in a form editor
     *
     * @return True if the editor is open, false otherwise
     */
    private boolean editorIsOpen() {
        // A visible form whose view model reports it complete counts as being viewed, not edited,
        // so back will not ask for close confirmation.
        return getActiveFormView().isVisible()
                && !viewModel.isComplete();
    }

    /**
     * Should save instance state of currently active frag
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Form type and logged-in state are saved; the restore path in onCreate reads only the
        // form type back.
        outState.putBoolean("sync", false);
        outState.putSerializable(CURRENT_FORM_TYPE, viewModel.getFormType());
        outState.putSerializable("active_user", viewModel.isUserLoggedIn());
        if (editorIsOpen()) {
            outState.putBoolean(EDITING_FORM, true);
            outState.putSerializable("active_form_view", viewModel.getFormType());
        }
        if (jsaPreview.isVisible() || getActiveFormView().isVisible()) {
            outState.putBoolean(VIEWING_FORM, true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back works in this order: from the preview over an added editor it returns to the
        // editor; from an open editor it asks to confirm closing; from any visible form it clears
        // the form and shows the list; otherwise the activity finishes.
        if (jsaPreview != null && jsaPreview.isVisible() && jsaEditView.isAdded()) {
            showJsaEditor();
        } else if (editorIsOpen()) { //Check to see editor is open
            getActiveFormView().confirmCloseEditor();
        } else {
            if ((jsaPreview != null && jsaPreview.isVisible()) || getActiveFormView().isVisible()) {
                // The view model's current form is cleared before the list comes back.
                viewModel.clearSafetyForm();
                showFormList();
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow takes the same path as the back button.
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void setCreateButton(boolean show) {
        // A hide request is ignored for non-JSA types. Any other call, including a hide request
        // for JSA, shows the button, but only when the active form and the preview are both
        // detached, meaning the list is on screen.
        if (!show && viewModel.getFormType() != SafetyFormBean.Type.JSA) return;
        if ((getActiveFormView().isDetached()) && (jsaPreview.isDetached())) {
            documentCreateButton.show();
        }
    }

    @Override
    public void hide() {
        documentCreateButton.hide();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // An exception thrown while dispatching a touch is caught, and the touch is reported as
        // consumed (true) so it goes no further.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return true;
        }
    }

    public void hideCreateButton() {
        documentCreateButton.hide();
    }

    public void showCreateButton() {
        documentCreateButton.show();
    }

    @Override
    public void download(SafetyFormBean formBean) {
        // Runs the PDF generation on its own with no follow-up step.
        new GeneratePdf().execute(formBean);
    }

    @Override
    public void sendEmail(SafetyFormBean bean, Intent intent) {
        // This subclass opens the mail chooser after generation. super.onPostExecute runs first to
        // dismiss the dialog and show any error, and the chooser is opened whatever the generation
        // result was.
        new GeneratePdf() {
            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                try {
                    startActivityForResult(Intent.createChooser(intent, "Send mail..."), ACTIVITY_SEND_EMAIL);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }.execute(bean);

    }

    @Override
    public void onFragmentInteraction(SafetyFormBean bean) {
        // A child fragment reports its bean so the title shows that bean's form type.
        getSupportActionBar().setTitle(bean.getFormType().toString());
    }

    /**
     * Todo: Don't replace the editor with the preview. Once the preview has been loaded, just remove the editor and display it together with the conditional Print and Generate Form
     * When new / view form is called, start transaction here
     */
    @Override
    public void showJsaPreview() {
        // Flushes pending commits so isAdded and isDetached reflect earlier transactions before
        // this one is built.
        getSupportFragmentManager().executePendingTransactions();

        getJsaPreviewFragment();
        FragmentTransaction jsaPreviewTransaction = null;
        jsaPreviewTransaction = getSupportFragmentManager().beginTransaction();
        // With an empty back stack the preview is the first fragment, so it is added and recorded
        // on the back stack.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) { //Add the preview fragment, but run transition
            jsaPreviewTransaction.add(R.id.fragment_container, jsaPreview, "JSAPreview").addToBackStack("JSAPreview")
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        } else { //The back stack is not empty, attach, add or show the preview
            // A preview detached by showFormList is reattached and shown in place; this branch
            // adds no back-stack entry.
            if (jsaPreview.isDetached()) {
                jsaPreviewTransaction.attach(jsaPreview).show(jsaPreview);
            } else {
                if (!jsaPreview.isAdded()) //If not added yet, add it
                    jsaPreviewTransaction.add(R.id.fragment_container, jsaPreview, "JSAPreview").addToBackStack("JSAPreview")
                            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out); //Don't know when to use commit as opposed to commitNow
                else {
                    jsaPreviewTransaction.show(jsaPreview);
                }
            }
        }
        hideCreateButton();
        // commit is asynchronous, so the fragment appears on a later frame; the button is already
        // hidden by then.
        jsaPreviewTransaction.commit();
    }

    @Override
    public void showFormPreview(SafetyFormBean bean) {
        // The subtitle is set to the bean's text; showFormList clears it again.
        if (bean.getFormType() == SafetyFormBean.Type.JSA) showJsaPreview();
        else {
            showFollowUpForm(getFollowUpFormView(bean.getFormType()));
        }
        getSupportActionBar().setSubtitle(bean.toString());
        hideCreateButton();
    }

    /**
     * Routes JSA to the JSA editor and every other type to its follow-up fragment, then hides the
     * create button.
     */
    public void showFormEditor(SafetyFormBean.Type formType) {
        if (formType == SafetyFormBean.Type.JSA) showJsaEditor();
        else {
            showFollowUpForm(getFollowUpFormView(formType));
        }
        hideCreateButton();
    }

    /**
     * @param followupFormView {@link FollowUpFormView}
     */
    public void showFollowUpForm(FollowUpFormView followupFormView) {
        // A null view leaves the fragments and the button as they are.
        if (followupFormView == null) return;

        FragmentTransaction followUpTransaction = getSupportFragmentManager().beginTransaction();
        // Three states are handled: a detached fragment is reattached, one not yet added is added
        // with a tag and back-stack name equal to its form type string (the tag
        // getFollowUpFormView looks up), and one added but hidden is shown.
        if (followupFormView.isDetached()) {
            followUpTransaction.attach(followupFormView);
        } else {
            if (!followupFormView.isAdded()) //If not added yet, add it
                followUpTransaction.add(R.id.fragment_container, followupFormView, followupFormView.getFormType().toString()).addToBackStack(followupFormView.getFormType().toString())
                        .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out); //Don't know when to use commit as opposed to commitNow
            else if (!followupFormView.isVisible()) { //If not visible,
                followUpTransaction.show(followupFormView);
            }
        }
        followUpTransaction.commit();
        hideCreateButton();
    }

    @Override
    public void showJsaEditor() {
        // Flushes pending transactions so the state checks below see the current fragment state.
        getSupportFragmentManager().executePendingTransactions();
        getJsaEditFragment();
        FragmentTransaction jsaEditorTransaction = getSupportFragmentManager().beginTransaction();

        if (getSupportFragmentManager().getBackStackEntryCount() == 0) { //Add the editor fragment, but run transition
            jsaEditorTransaction.add(R.id.fragment_container, jsaEditView, "JSAEditor").addToBackStack("JSAEditor")
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        } else { //The back stack is not empty, hide preview, attach, add or show editor
            // The preview is hidden, not removed, so it stays added and can be shown again; both
            // fragments are never visible in the container at once.
            getJsaPreviewFragment();
            if (jsaPreview.isVisible()) {
                jsaEditorTransaction.hide(jsaPreview);
            }
            if (jsaEditView.isDetached()) {
                jsaEditorTransaction.attach(jsaEditView);
            } else {
                if (!jsaEditView.isAdded()) //If not added yet, add it
                    jsaEditorTransaction.add(R.id.fragment_container, jsaEditView, "JSAEditor").addToBackStack("JSAEditor")
                            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out); //Don't know when to use commit as opposed to commitNow
                else { //Use the editor that's already there
                    jsaEditorTransaction.show(jsaEditView);
                }
            }
        }

        jsaEditorTransaction.commit();
        hideCreateButton();
    }

    @Override
    public void showFormList() {
        // The first time, the list is added under "JSAList" with the back-stack name "Job Safety
        // Analysis". Later calls leave the list where it is and detach the preview and the active
        // form on top of it.
        FragmentTransaction jsaListTransaction = getSupportFragmentManager().beginTransaction();
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) { //Add jsaList
            // listView comes from setFragments, which the launch path calls before this.
            jsaListTransaction.add(R.id.fragment_container, listView, "JSAList").addToBackStack("Job Safety Analysis");
        } else {
            {
                // A fragment is detached only if it is added and still attached, so fragments
                // never shown are left alone.
                if (jsaPreview != null && jsaPreview.isAdded() && !jsaPreview.isDetached()) { //If preview is attached, detach.
                    jsaListTransaction.detach(jsaPreview);
                }
                SafetyFormView view = getActiveFormView();
                if (view != null && view.isAdded() && !view.isDetached()) {
                    jsaListTransaction.detach(view);
                }
            }
        }
        // Clearing the subtitle removes the form name that showFormPreview set.
        getSupportActionBar().setTitle(viewModel.getFormType().toString());
        getSupportActionBar().setSubtitle(null);
        jsaListTransaction.commit();
        documentCreateButton.show();
    }


    @Override
    public void newFormCreated() {
        // A newly created form triggers a reload of the list.
        fetchList();
    }

    private void fetchList() {
        // Both the list fragment and the view model are refreshed, and only once a list fragment
        // exists.
        if (listView != null) {
            listView.reloadList();
            viewModel.fetchList();
        }
    }


    /**
     * Only the first bean passed to execute is used. error starts at 1 and is set to 0 only when a
     * generator returns without throwing; status holds that generator's boolean result.
     */
    public class GeneratePdf extends AsyncTask<SafetyFormBean, Void, Void> {
        ProgressDialog pd;
        int error = 1;
        boolean status = false;

        @Override
        protected void onPreExecute() {
            // The dialog is indeterminate and cannot be cancelled, so it blocks the screen until
            // onPostExecute dismisses it.
            pd = ProgressDialog.show(SafetyFormListActivity.this, "", "Please wait...", true, false);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(SafetyFormBean... forms) {
            try {
                // The local id is narrowed to an int for the generators.
                int id = forms[0].getLocalId().intValue();
                // Incident reports, after-action reviews and safety observations also pass the JSA
                // server id. Every other type, including NEAR_MISS and STOP_THE_JOB, goes to the
                // JSA generator with the local id only.
                switch (forms[0].getFormType()) {
                    case INCIDENT_REPORT: status = new SaveIncidentReportPdf(SafetyFormListActivity.this).generatePdf(id, forms[0].getJsaServerId()); break;
                    case AFTER_ACTION_REVIEW: status = new SaveAfterActionReviewPdf(SafetyFormListActivity.this).generatePdf(id, forms[0].getJsaServerId()); break;
                    case SAFETY_OBSERVATION: status = new SaveSafetyObservationPdf(SafetyFormListActivity.this).generatePdf(id, forms[0].getJsaServerId()); break;
                    default: status = new SaveJSAPdf(SafetyFormListActivity.this).generatePdf(id);
                }
                error = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            pd.dismiss();
            // The dialog appears either when generation threw or when it returned false; a false
            // return leaves error at 0 but status false, which still shows it. Download and email
            // share this message text.
            if (error == 1 || !status) {
                Utils.openErrorDialogWithTitle(SafetyFormListActivity.this, "", "Could not send email.\n Please try again later!");
            }
            super.onPostExecute(result);
        }
    }

}
