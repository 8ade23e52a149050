/*
 * Fragment that edits a job safety analysis form and keeps its values in a JsaViewModel scoped to
 * the host activity. The view model's LiveData feeds the screen: the company, site and work area
 * spinners cascade from a location list, and team members fill the written-by and responsibility
 * spinners. Catalog lists of job steps, key tasks, hazards, consequences and controls fill
 * per-step lists, and a current job step id (-1 when none) gates every per-step action. onCreate
 * fetches the view model, onCreateView finds views, onViewCreated wires listeners, and
 * onActivityCreated registers the observers and builds the adapters. Saving runs header and job
 * step validation, which highlights gaps and leads to a finalize or draft dialog. Hazard photos
 * and a geocoded location come back through activity results, permission results and
 * GeocoderHandler.
 */
package com.valsabex.tst.mobile.forms.jsa;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.valsabex.tst.beans.ClientBean;
import com.valsabex.tst.beans.JSABean;
import com.valsabex.tst.beans.JobSiteBean;
import com.valsabex.tst.beans.JobStepsBean;
import com.valsabex.tst.beans.KeyTasksBean;
import com.valsabex.tst.beans.LabelValueBean;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.beans.Step3Bean;
import com.valsabex.tst.beans.TeamMemberBean;
import com.valsabex.tst.beans.TemplatesBean;
import com.valsabex.tst.beans.WorkAreaBean;
import com.valsabex.tst.cache.ImageLoader;
import com.valsabex.tst.common.AddressParser;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.common.AppSharedPreference;
import com.valsabex.tst.common.LocationUpdateManager;
import com.valsabex.tst.common.Utils;
import com.valsabex.tst.mobile.R;
import com.valsabex.tst.mobile.RiskMatrixActivity;
import com.valsabex.tst.mobile.ShowMapActivity;
import com.valsabex.tst.mobile.dialog.DialogConsequencesJsa;
import com.valsabex.tst.mobile.dialog.DialogHazards;
import com.valsabex.tst.mobile.dialog.DialogJobSteps;
import com.valsabex.tst.mobile.dialog.DialogKeyTasks;
import com.valsabex.tst.mobile.dialog.DialogSafetyControls;
import com.valsabex.tst.mobile.dialog.DialogTeamMembers;
import com.valsabex.tst.mobile.forms.SafetyFormView;
import com.valsabex.tst.model.RiskStatesBean;
import com.valsabex.tst.ui.Locations;
import com.valsabex.tst.ui.NonFocusingScrollView;
import com.valsabex.tst.ui.OnPhotoChangedInterface;
import com.valsabex.tst.ui.list.NestedListView;
import com.valsabex.tst.ui.list.TeamMemberItem;
import com.valsabex.tst.viewmodel.JsaViewModel;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

/**
 * Implements OnPhotoChangedInterface so hazard rows in MyListAdapterStepThree can ask whether a
 * hazard already has an image and open the photo source chooser.
 */
public class JsaEditView extends SafetyFormView<JSABean, JsaViewModel> implements OnPhotoChangedInterface {

    /**
     * Codes 1 and 2 go to startActivityForResult, and 8 and 9 go to permission requests. They
     * differ from the photo codes 3 and 4 because onActivityResult and onRequestPermissionsResult
     * branch on the code alone.
     */
    private final int ADD_COMPANY_SITE_WORK = 1;
    private final int ACTIVITY_RISK_LEVEL = 2;
    private final int REQUEST_LOCATION = 8;
    private final int REQUEST_CAMERA = 9;

    private Spinner spnCompanyName;
    private Spinner spnSite;
    private Spinner spnWorkArea;
    private Spinner spnJsaWrittenBy;
    private Spinner spnResponsibility;
    private RelativeLayout teamMemberLayout;
    private ImageButton addTeamMembersButton;
    private ImageButton editTeamMembersButton;
    private NestedListView step1List;
    private NestedListView step2List;
    private NestedListView step3HazardsList;
    private NestedListView step3ConsequencesList;
    private NestedListView step3ControlsList;
    private RecyclerView rvTeamMember;

    private FastItemAdapter<TeamMemberItem> teamListAdapter;

    /**
     * Both adapters are created by initWrittenBySpinner and initResponsibilitySpinner inside
     * loadFormData and refilled by refreshTeamRelatedSpinners, so they are null until loadFormData
     * has run.
     */
    private ArrayAdapter<LabelValueBean> JsaWrittenByAdapter;
    private ArrayAdapter<LabelValueBean> JsaResponsibilityAdapter;
    /**
     * Kept as a field because validateJobSteps uses it to map a job step id to its row when that
     * step is not the one on screen.
     */
    private MyListAdapterStepOne selectedJobStepsList;

    private TextView edt_select_date, locationLabel;
    private TextView riskFactor;
    private AutoCompleteTextView etActivity;
    private EditText etPermit;
    private RelativeLayout riskLayout;

    /**
     * These two flags decide whether choosing a work area offers the location dialog: both must
     * end up as loaded and not-from-result. isFromActivityResult is set on attach, create, start,
     * view state restore and the company-site result, and is cleared only when the work area
     * prompt row is selected.
     */
    private boolean isWorkSpinnerLoaded = false;
    private boolean isFromActivityResult = false;

    /**
     * Prompt labels placed at position 0 of the team spinners; the selection listeners compare
     * selected labels against them to ignore the prompt row.
     */
    public static final String JSA_WRITTEN_BY = "JSA written by";
    public static final String RESPONSIBILITY = "Select responsibility";

    /**
     * The picker reports a zero-based month, and it is passed to the view model unchanged.
     */
    DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            viewModel.setDate(year, month, day);
        }
    };
    private static final int RESULT_TAKEPHOTO = 3;
    private static final int RESULT_GALLERYPHOTO = 4;
    /**
     * Returned by completionMessage for the base class to show.
     */
    private static String COMPLETE_MESSAGE = "Review job steps and add team signatures";
    View floatingMenu;
    /**
     * Passed to updateImageCount, which displays it plus one.
     */
    int imageCount;
    String NEW;
    ImageLoader imageLoader;
    NonFocusingScrollView myScrollView;
    ProgressBar progressBar;

    public static final String TAG = "JSAEditor";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.i(TAG, " onAttach()");
        // Treats a fresh attach like a return from another screen so the first work area selection
        // does not trigger the location prompt.
        isFromActivityResult = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, " onCreate()");
        // Injection must come first because viewModelFactory is injected. Scoping the provider to
        // the activity lets any fragment of that activity that asks for JsaViewModel receive this
        // same instance.
        AndroidSupportInjection.inject(this);
        viewModel = ViewModelProviders.of(getActivity(), viewModelFactory).get(JsaViewModel.class);
        isFromActivityResult = true;

    }

    /**
     * Hides the keyboard for whichever view has focus. If nothing has focus, getCurrentFocus
     * returns null and the resulting exception is caught, so the call quietly does nothing.
     */
    public void hideSoftKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    @Override
    protected void showCompletedForm(JSABean jsaBean) {
        onViewModeChanged.showFormPreview(jsaBean);
    }

    /**
     * Walks the view tree recursively. Every non-EditText view, containers included, gets a touch
     * listener that closes the keyboard, and every EditText gets one that re-enables focus.
     */
    public void setupUI(View view) {

        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(getActivity());
                    // Making the two text fields non-focusable drops their focus so the keyboard
                    // does not reappear; the EditText branch below makes a field focusable again
                    // when it is touched.
                    etActivity.setFocusable(false);
                    etPermit.setFocusable(false);
                    // Returning false leaves the event unconsumed, so clicks and scrolling on the
                    // touched view still work.
                    return false;
                }

            });
        } else {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.setFocusable(true);
                    v.setFocusableInTouchMode(true);
                    return false;
                }
            });
        }
        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, " onCreateView()");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.edit_jsa, container, false);

        // Only the subtree under xmlWrapper gets the keyboard handling; views outside it keep
        // their default touch behaviour.
        setupUI(root.findViewById(R.id.xmlWrapper));
        imageLoader = new ImageLoader(getContext());

        AppProperties.setButtonStateList(getContext(), root.findViewById(R.id.addTeamMembers));
        AppProperties.setButtonStateList(getContext(), root.findViewById(R.id.team_edit));
        AppProperties.setButtonStateList(getContext(), root.findViewById(R.id.jobStepAdd));
        AppProperties.setButtonStateList(getContext(), root.findViewById(R.id.addKeyTasks));
        AppProperties.setButtonStateList(getContext(), root.findViewById(R.id.hazardsAdd));
        AppProperties.setButtonStateList(getContext(), root.findViewById(R.id.consequenceAdd));
        AppProperties.setButtonStateList(getContext(), root.findViewById(R.id.controlAdd));
        AppProperties.setButtonStateList(getContext(), root.findViewById(R.id.completeJSA), AppProperties.brandButtonColor(getContext()));
        // A brand logo URL is loaded into the header image. Without one, the image is hidden for
        // branded builds or shows the default icon.
        String card_url = AppProperties.brandLogo(getContext());
        if (!AppProperties.isNull(card_url)) {
            ImageView signature_card_image = root.findViewById(R.id.jsaCloudLogo);
            imageLoader.DisplayImage(card_url, getActivity(), signature_card_image, R.drawable.clear_image);
        }else{
            ImageView signature_card_image = root.findViewById(R.id.jsaCloudLogo);
            if(AppProperties.hasBrandig(getContext()))
                signature_card_image.setVisibility(View.GONE);
            else
                signature_card_image.setImageResource(R.drawable.jsaicon);
        }
        // This runs after the branding choice above and overrides its visibility, so the logo is
        // shown only when sync is not required.
        if (!AppProperties.isSyncRequired(getContext())) {
            root.findViewById(R.id.jsaCloudLogo).setVisibility(View.VISIBLE);
        } else {
            root.findViewById(R.id.jsaCloudLogo).setVisibility(View.GONE);
        }
        floatingMenu = root.findViewById(R.id.floatingMenu);
        myScrollView = root.findViewById(R.id.myScrollView);
        spnCompanyName = root.findViewById(R.id.spn_company);
        spnSite = root.findViewById(R.id.spn_sites);
        spnWorkArea = root.findViewById(R.id.spn_work_area);
        spnJsaWrittenBy = root.findViewById(R.id.spn_jsa_written);
        spnResponsibility = root.findViewById(R.id.spn_responsibility);
        teamMemberLayout = root.findViewById(R.id.team_member_layout);
        addTeamMembersButton = root.findViewById(R.id.addTeamMembers);
        editTeamMembersButton = root.findViewById(R.id.team_edit);
        rvTeamMember = root.findViewById(R.id.rv_team_members);
        step1List = root.findViewById(R.id.step1List);
        step2List = root.findViewById(R.id.step2List);
        step3HazardsList = root.findViewById(R.id.step3HazardsList);
        step3ConsequencesList = root.findViewById(R.id.step3ConsList);
        step3ControlsList = root.findViewById(R.id.step3ControlList);
        edt_select_date = root.findViewById(R.id.edt_select_date);
        locationLabel = root.findViewById(R.id.location_tv);
        riskLayout = root.findViewById(R.id.riskField);
        riskFactor = root.findViewById(R.id.riskFactor);
        etActivity = root.findViewById(R.id.etActivity);
        etPermit = root.findViewById(R.id.etPermit);

        return root;
    }

    /**
     * Fills the header from a draft being edited. The stored date is year-month-day and is shown
     * as day, short month and two-digit year.
     */
    private void populateFields() {
        etActivity.setText(AppProperties.NVL(viewModel.getActivity()));
        etPermit.setText(AppProperties.NVL(viewModel.getWorkPermitNum()));
        edt_select_date.setText(AppProperties.changeDateFormat(viewModel.getCurrentDate(), "yyyy-MM-dd", "dd MMM yy"));
        locationLabel.setText(viewModel.getLocation());

        // Both calls rely on the team adapter and spinner adapters, which exist only after
        // loadFormData; onActivityCreated calls this afterwards.
        prepareTeamMemebersListView();
        refreshTeamRelatedSpinners();
    }

    /**
     * Asks whether to stamp the current location; the dialog cannot be dismissed by tapping
     * outside it.
     */
    protected void showDialogueAddAddress() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setTitle("Would You like to Pinpoint your location?");
        alertDialog.setMessage("JSA Would Like to Use Your Current Location")
                .setCancelable(false)
                .setPositiveButton("Yes", (dialog, which) -> {
                    // Without fine location permission the request is made and the lookup resumes
                    // in onRequestPermissionsResult under REQUEST_LOCATION; otherwise it starts at
                    // once.
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
                    } else {
                        addAddressinDataBase();
                    }
                })
                .setNegativeButton("No", (dialog, which) -> {
                    dialog.dismiss();
                });
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * Reads one coordinate pair from a new LocationUpdateManager and hands it to AddressParser for
     * reverse geocoding. The answer arrives later on GeocoderHandler, which opens the confirmation
     * dialog.
     */
    protected void addAddressinDataBase() {
        if (isNetworkAvailable(getContext())) {
            LocationUpdateManager locationUpdateManager = new LocationUpdateManager(getContext());
            final double latitude = locationUpdateManager.getLatitude();
            final double longitude = locationUpdateManager.getLongitude();
            progressBar = new ProgressBar(getContext());
            progressBar.setVisibility(View.VISIBLE);
            if (isNetworkAvailable(getContext())) {
                // Asynchronous; GeocoderHandler is created here on the calling thread, so its
                // messages come back on that thread's looper.
                AddressParser.getAddressFromLocation(latitude, longitude,
                        getContext(), new GeocoderHandler());
            } else {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
            }
            // Updates stop right after the single reading, since only these coordinates are used.
            locationUpdateManager.stopLocationUpdates();
        } else {
            Utils.openErrorDialog(getContext(), "Please Connect to Internet");
        }
    }

    /**
     * Returns true only when there is an active network that reports itself both connected and
     * available; no active network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null)
            return false;
        if (!activeNetworkInfo.isConnected())
            return false;
        if (!activeNetworkInfo.isAvailable())
            return false;
        return true;
    }

    /**
     * The first string is only displayed and the second is what gets stored. "Yes" saves it with
     * the coordinates, "No" clears the label, "Try again" repeats the lookup, and the map button
     * opens the point in ShowMapActivity.
     */
    private void showDialogCurrentLocation(String address1, String Result, double latitude, double longitude) {
        final AppCompatDialog alertDialog = new AppCompatDialog(getContext());
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.dialog_alert);
        TextView text1 = alertDialog.findViewById(R.id.msg);
        TextView text2 = alertDialog.findViewById(R.id.edt_msg);
        TextView text3 = alertDialog.findViewById(R.id.msg3);
        text1.setText("We found you at:");
        text2.setText(address1);
        text3.setText("Use this Address?");
        Button yes = alertDialog.findViewById(R.id.btn_yes);
        Button no = alertDialog.findViewById(R.id.btn_no);
        Button tryAgain = alertDialog.findViewById(R.id.btn_try_again);
        Button showMap = alertDialog.findViewById(R.id.btn_map);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Snackbar.make(getActivity().findViewById(android.R.id.content), "Your Location has now been stamped on this JSA",
                        Snackbar.LENGTH_LONG).show();
                // The second string, not the displayed one, becomes the form's stored location.
                viewModel.setLocation(Result, latitude, longitude);
                locationLabel.setText(address1);
                locationLabel.setVisibility(View.VISIBLE);
                alertDialog.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the label is cleared; any location already stored in the view model is left
                // as it is.
                locationLabel.setText("");
                locationLabel.setVisibility(View.GONE);
                alertDialog.dismiss();
            }
        });
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying needs a network. The dialog closes only once a new lookup has started,
                // and its result will open a fresh dialog.
                if (isNetworkAvailable(getContext())) {
                    addAddressinDataBase();
                    alertDialog.dismiss();
                } else {
                    Utils.openErrorDialog(getContext(), "Please Connect to Internet");
                }
            }
        });
        showMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable(getContext())) {
                    Intent intent = new Intent(getContext(), ShowMapActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putDouble("latitude", latitude);
                    bundle.putDouble("longitude", longitude);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Utils.openErrorDialog(getContext(), "Please Connect to Internet");
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Rebuilds both team spinners from the selected members. For example, members with local ids 5
     * and 7 give written-by [prompt "", 5, 7] and responsibility [prompt "", All "-1", 5, 7],
     * labelled by name.
     */
    private void refreshTeamRelatedSpinners() {
        List<TeamMemberBean> teamMemberBeanList = viewModel.getSelectedTeamMembers();

        List<LabelValueBean> writtenByList = new ArrayList<>();
        List<LabelValueBean> responsibilityList = new ArrayList<>();
        writtenByList.add(0, new LabelValueBean(JSA_WRITTEN_BY, ""));
        responsibilityList.add(0, new LabelValueBean(RESPONSIBILITY, ""));
        responsibilityList.add(1, new LabelValueBean("All", "-1"));
        for (TeamMemberBean member : teamMemberBeanList) {
            writtenByList.add(new LabelValueBean(member.getName(), String.valueOf(member.getLocalId())));
            responsibilityList.add(new LabelValueBean(member.getName(), String.valueOf(member.getLocalId())));
        }
        JsaWrittenByAdapter.clear();
        JsaWrittenByAdapter.addAll(writtenByList);
        JsaWrittenByAdapter.notifyDataSetChanged();

        int j = 0;
        // Selects the row whose value equals the current author's value. If none matches, for
        // example after that member was removed, the spinner keeps its previous position.
        for (LabelValueBean leaveTypes : writtenByList) {
            if (leaveTypes.getValue().equals(viewModel.getCurrentAuthor().getValue())) {
                spnJsaWrittenBy.setSelection(j);
                break;
            }
            j++;
        }

        // The responsibility spinner is not reselected here; setJobStepResponsibility picks its
        // row whenever the current job step changes.
        JsaResponsibilityAdapter.clear();
        JsaResponsibilityAdapter.addAll(responsibilityList);
        JsaResponsibilityAdapter.notifyDataSetChanged();
    }

    /**
     * Draft-loading counterpart of the team observer. It creates the adapter on first use, sorts
     * members by name and adds each member's role name, then toggles the empty placeholder.
     */
    void prepareTeamMemebersListView() {
        if (teamListAdapter == null) {
            setupTeamMemberRecyclerView();
        }
        List<TeamMemberBean> teamMembers = viewModel.getSelectedTeamMembers();
        // Sorts the list returned by the view model in place, in natural String order of names, so
        // upper case sorts before lower case.
        Collections.sort(teamMembers, new Comparator<TeamMemberBean>() {
            public int compare(TeamMemberBean v1, TeamMemberBean v2) {
                return v1.getName().compareTo(v2.getName());
            }
        });

        List<TeamMemberItem> adapterList = new ArrayList<>();
        for (TeamMemberBean teamMemberBean : teamMembers) {
            String role = viewModel.getRoleById(teamMemberBean.getRole_id());
            adapterList.add(new TeamMemberItem(teamMemberBean, role, false));
        }

        teamListAdapter.set(adapterList);
        teamListAdapter.notifyDataSetChanged();

        // With no members the placeholder text shows and the list becomes invisible but keeps its
        // space in the layout.
        if (teamMembers.size() > 0) {
            getView().findViewById(R.id.add_team_text).setVisibility(View.GONE);
            rvTeamMember.setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.add_team_text).setVisibility(View.VISIBLE);
            rvTeamMember.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Opens the picker on the form's current date and blocks earlier days.
     */
    private void showDatePicker() {
        int year = viewModel.getCurrentYear();
        int month = viewModel.getCurrentMonth();
        int day = viewModel.getCurrentDay();
        long currentTimeMs = viewModel.getCurrentTimeMs();

        // DatePickerDialog months start at 0, so the view model month is lowered by one; a stored
        // 3 opens on index 2, March.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), mDateSetListener, year, month - 1, day);
        // Days before the view model's current time in milliseconds cannot be chosen.
        datePickerDialog.getDatePicker().setMinDate(currentTimeMs);
        datePickerDialog.show();
    }

    /**
     * Hides the location spinners behind a progress indicator until setClients receives a complete
     * Locations value and calls stopLoading.
     */
    private void loadLocations() {
        getView().findViewById(R.id.location_spinners).setVisibility(View.INVISIBLE);
        getView().findViewById(R.id.loading_locations).setVisibility(View.VISIBLE);
        // Three chained observers: the location list fills companies, a selected client fills
        // sites and a selected job site fills work areas.
        viewModel.locationsLiveData().observe(this, this::setClients);
        viewModel.clientSelected().observe(this, this::setJobSites);
        viewModel.jobSiteSelected().observe(this, this::setWorkAreas);
    }

    /**
     * Rebuilds the site spinner with a "Select Site" prompt row first; a null list gives just the
     * prompt.
     */
    private void setJobSites(List<JobSiteBean> jobSiteBeans) {
        if (jobSiteBeans == null) {
            jobSiteBeans = new ArrayList<>();
        }
        ArrayAdapter<JobSiteBean> jobSiteBeanArrayAdapter = new ArrayAdapter<JobSiteBean>(getContext(), android.R.layout.simple_spinner_item);
        jobSiteBeanArrayAdapter.add(new JobSiteBean("Select Site", ""));
        jobSiteBeanArrayAdapter.addAll(jobSiteBeans);
        jobSiteBeanArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnSite.setAdapter(jobSiteBeanArrayAdapter);

        // Restores the view model's current site by server id. Rows whose server id
        // AppProperties.isNull treats as empty are skipped, and with no match the prompt at 0 is
        // selected.
        int selectionId = 0;
        for (int i = 0; i < jobSiteBeanArrayAdapter.getCount(); i++) {
            JobSiteBean jobSiteBean = jobSiteBeanArrayAdapter.getItem(i);
            if (!AppProperties.isNull(jobSiteBean.getServerId()) && jobSiteBean.getServerId().equals(viewModel.getCurrentJobSite().getServerId())) {
                selectionId = i;
                break;
            }
        }
        spnSite.setSelection(selectionId);
    }

    /**
     * Same pattern as setJobSites for work areas: prompt row first, then reselection of the
     * current work area by server id, falling back to position 0.
     */
    private void setWorkAreas(List<WorkAreaBean> workAreaBeans) {
        if (workAreaBeans == null) {
            workAreaBeans = new ArrayList<>();
        }
        ArrayAdapter<WorkAreaBean> workAreaBeanArrayAdapter = new ArrayAdapter<WorkAreaBean>(getContext(), android.R.layout.simple_spinner_item);
        workAreaBeanArrayAdapter.add(new WorkAreaBean("Select Work Area", ""));
        workAreaBeanArrayAdapter.addAll(workAreaBeans);
        workAreaBeanArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnWorkArea.setAdapter(workAreaBeanArrayAdapter);

        int selectionId = 0;
        for (int i = 0; i < workAreaBeanArrayAdapter.getCount(); i++) {
            WorkAreaBean jobSiteBean = workAreaBeanArrayAdapter.getItem(i);
            if (!AppProperties.isNull(jobSiteBean.getServerId()) && jobSiteBean.getServerId().equals(viewModel.getCurrentWorkArea().getServerId())) {
                selectionId = i;
                break;
            }
        }
        spnWorkArea.setSelection(selectionId);
    }

    /**
     * Acts only once Locations reports complete; partial values leave the loading indicator in
     * place.
     */
    private void setClients(Locations locations) {
        if (locations.isComplete()) {
            // Rebuilds only while the prompt row or nothing is selected (position 0 or -1), so a
            // later emission does not reset a company the user already picked.
            if (spnCompanyName.getSelectedItemPosition() < 1) {
                List<ClientBean> clients = locations.getClients();
                if (clients == null) {
                    clients = new ArrayList<>();
                }
                ArrayAdapter<ClientBean> clientBeanArrayAdapter = new ArrayAdapter<ClientBean>(getContext(), android.R.layout.simple_spinner_item);
                clientBeanArrayAdapter.add(new ClientBean("Select Company", ""));
                clientBeanArrayAdapter.addAll(clients);
                clientBeanArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spnCompanyName.setAdapter(clientBeanArrayAdapter);
                int selectionId = 0;
                for (int i = 0; i < clientBeanArrayAdapter.getCount(); i++) {
                    ClientBean clientBean = clientBeanArrayAdapter.getItem(i);
                    if (!AppProperties.isNull(clientBean.getServerId()) && clientBean.getServerId().equals(viewModel.getCurrentClient().getServerId())) {
                        selectionId = i;
                        break;
                    }
                }
                spnCompanyName.setSelection(selectionId);
                // Filling sites and work areas here covers the case where the chained observers
                // fired before the company adapter existed.
                setJobSites(locations.getFilteredJobSites());
                setWorkAreas(locations.getFilteredWorkAreas());
            }

            // Runs for every complete emission, even when the spinner was not rebuilt, so the
            // loading indicator always clears.
            stopLoading(JSABean.Field.LOCATION);
            AppSharedPreference.putBoolean(getContext(), "sync_locations", false);
        }
    }

    /**
     * Creates a new team adapter and keeps the list, placeholder and team spinners in step with
     * every change to the selected members.
     */
    private void initTeamMembers() {
        setupTeamMemberRecyclerView();

        viewModel.selectedTeamMembers().observe(this, teamMemberBeans -> {

            // An empty selection also clears the view model's temporary member list.
            if (teamMemberBeans.isEmpty()) {
                viewModel.clearTempTeamMembers();
            }

            // Items built here carry no role name, unlike those from prepareTeamMemebersListView.
            teamListAdapter.set(createRvAdapterList(teamMemberBeans));

            if (!teamMemberBeans.isEmpty()) {
                teamMemberLayout.findViewById(R.id.add_team_text).setVisibility(View.INVISIBLE);
                teamMemberLayout.findViewById(R.id.rv_team_members).setVisibility(View.VISIBLE);
            } else {
                teamMemberLayout.findViewById(R.id.rv_team_members).setVisibility(View.INVISIBLE);
                teamMemberLayout.findViewById(R.id.add_team_text).setVisibility(View.VISIBLE);
            }
            refreshTeamRelatedSpinners();
        });
    }

    /**
     * Creates a fresh FastItemAdapter and binds it to the team list with a vertical layout; any
     * earlier adapter is replaced.
     */
    private void setupTeamMemberRecyclerView() {
        teamListAdapter = new FastItemAdapter<>();
        rvTeamMember.setAdapter(teamListAdapter);
        rvTeamMember.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private List<TeamMemberItem> createRvAdapterList(List<TeamMemberBean> teamMemberBeans) {
        List<TeamMemberItem> items = new ArrayList<>();

        for (TeamMemberBean bean : teamMemberBeans) {
            // Each bean becomes an item without a role; the boolean is passed as false for every
            // row.
            TeamMemberItem leleItem = new TeamMemberItem(bean, false);
            items.add(leleItem);
        }

        return items;
    }

    /**
     * Registers the form observers and builds every list adapter. It must finish before
     * refreshTeamRelatedSpinners or populateFields use those adapters.
     */
    private void loadFormData() {
        viewModel.getDisplayDate().observe(this, s -> {
            edt_select_date.setText(s);
        });
        viewModel.templateLiveData().observe(this, templatesBeans -> {
            ArrayAdapter<TemplatesBean> adapter =
                    new ArrayAdapter<TemplatesBean>
                            (getContext(), android.R.layout.select_dialog_item, templatesBeans);
            etActivity.setAdapter(adapter);
            // Choosing a template passes it to the view model and closes the keyboard.
            // getCurrentFocus must be non-null here, since this call is not guarded.
            etActivity.setOnItemClickListener((adapterView, view, i, l) -> {
                TemplatesBean selected = adapter.getItem(i);
                viewModel.setTemplate(selected);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            });

            // Once a template is set, focusing the field asks for confirmation before showing the
            // dropdown, because picking another template replaces the job steps. "No" drops focus
            // and the keyboard instead.
            etActivity.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    if (viewModel.getTemplate() != null) {

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                        alertDialog.setTitle("Are you sure you want to change your template?");
                        alertDialog.setMessage("All job steps will be removed and replaced");
                        alertDialog.setPositiveButton("Yes", (dialog, which) -> {
                            etActivity.showDropDown();
                        });
                        alertDialog.setNegativeButton("No", (dialog, which) -> {
                            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(etActivity.getWindowToken(), 0);
                            etActivity.setSelected(false);
                            etActivity.clearFocus();
                        });
                        alertDialog.show();
                    } else {
                        etActivity.showDropDown();
                    }
                }
            });
        });

        View layout = getView();
        // Each category emission shows loading indicators for the five catalog lists and observes
        // them. Each loader then swaps its indicator for the add button through stopLoading.
        viewModel.categoryLiveData().observe(this, formCategories -> {
            layout.findViewById(R.id.jobStepAdd).setVisibility(View.INVISIBLE);
            layout.findViewById(R.id.loading_job_steps).setVisibility(View.VISIBLE);
            viewModel.allJobSteps().observe(this, this::loadJobSteps);

            layout.findViewById(R.id.addKeyTasks).setVisibility(View.INVISIBLE);
            layout.findViewById(R.id.loading_key_tasks).setVisibility(View.VISIBLE);
            viewModel.allKeyTasks().observe(this, this::loadKeyTasks);

            layout.findViewById(R.id.hazardsAdd).setVisibility(View.INVISIBLE);
            layout.findViewById(R.id.loading_hazards).setVisibility(View.VISIBLE);
            viewModel.allHazards().observe(this, this::loadHazards);

            layout.findViewById(R.id.consequenceAdd).setVisibility(View.INVISIBLE);
            layout.findViewById(R.id.loading_consequences).setVisibility(View.VISIBLE);
            viewModel.allConsequences().observe(this, this::loadConsequences);

            layout.findViewById(R.id.controlAdd).setVisibility(View.INVISIBLE);
            layout.findViewById(R.id.loading_controls).setVisibility(View.VISIBLE);
            viewModel.allSafetyControls().observe(this, this::loadControls);

            AppSharedPreference.putBoolean(getContext(), "sync_categories", false);
        });

        // Team spinner adapters are created by the last two calls; refreshTeamRelatedSpinners
        // below needs them, so it must stay after them.
        initTeamMembers();
        initJobSteps();
        initKeyTasks();
        initHazardsList();
        initConsequencesList();
        initControls();
        initResponsibilitySpinner();
        initWrittenBySpinner();

        refreshTeamRelatedSpinners();

        // A stored location is shown at once; otherwise the label keeps its layout visibility
        // until the user confirms a lookup.
        if (viewModel.locationAdded()) {
            locationLabel.setVisibility(View.VISIBLE);
            locationLabel.setText(viewModel.getLocation());
        }

        viewModel.formStarted();
    }

    /**
     * Starts empty; refreshTeamRelatedSpinners fills it when members arrive.
     */
    private void initResponsibilitySpinner() {
        JsaResponsibilityAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item);
        JsaResponsibilityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnResponsibility.setAdapter(JsaResponsibilityAdapter);
    }

    /**
     * Selects the row whose value equals the step's responsible member. A null responsibility
     * selects position 0, the prompt row, and if nothing matches the selection is left unchanged.
     */
    private void setJobStepResponsibility(LabelValueBean defaultResponsibility) {
        if (defaultResponsibility == null && spnResponsibility.getCount() >= 0) {
            spnResponsibility.setSelection(0);
            return;
        }
        for (int i = 0; i < JsaResponsibilityAdapter.getCount(); i++) {
            if (JsaResponsibilityAdapter.getItem(i).getValue().equals(defaultResponsibility.getValue())) {
                spnResponsibility.setSelection(i);
                break;
            }
        }
    }

    /**
     * Empty adapter for the written-by spinner, filled by refreshTeamRelatedSpinners.
     */
    private void initWrittenBySpinner() {
        if (getContext() != null)
            JsaWrittenByAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item);
        JsaWrittenByAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnJsaWrittenBy.setAdapter(JsaWrittenByAdapter);
    }

    /**
     * Job step list adapter; its set method also picks the first step as current when none is
     * chosen yet.
     */
    private void initJobSteps() {
        selectedJobStepsList = new MyListAdapterStepOne(getContext(), R.layout.list_team_jsa);
        step1List.setAdapter(selectedJobStepsList);
        selectedJobStepsList.notifyDataSetChanged();
        viewModel.selectedJobSteps().observe(this, selectedJobStepsList::set);
    }

    /**
     * The key task adapter receives the selected key tasks from the view model and clears the
     * section highlight once any exist.
     */
    private void initKeyTasks() {
        MyListAdapterStepTwo selectedKeyTasksList = new MyListAdapterStepTwo(getContext(), R.layout.list_team_jsa);
        step2List.setAdapter(selectedKeyTasksList);
        viewModel.selectedKeyTasks().observe(this, selectedKeyTasksList::set);
    }

    /**
     * Only the hazards adapter receives this fragment as photo callback; the consequence and
     * control rows never use it because they hide the camera icon.
     */
    private void initHazardsList() {
        MyListAdapterStepThree myListAdapterStepThree = new MyListAdapterStepThree(getContext(), JSABean.Field.HAZARDS);
        myListAdapterStepThree.setPhotoInterface(this);
        step3HazardsList.setAdapter(myListAdapterStepThree);
        viewModel.selectedHazards().observe(this, step3Beans -> updateFormField(step3Beans, myListAdapterStepThree, R.id.hazardsField));
    }

    private void initConsequencesList() {
        MyListAdapterStepThree myListAdapterStepThree = new MyListAdapterStepThree(getContext(), JSABean.Field.CONSEQUENCES);
        step3ConsequencesList.setAdapter(myListAdapterStepThree);
        viewModel.selectedConsequences().observe(this, step3Beans -> updateFormField(step3Beans, myListAdapterStepThree, R.id.consequencesField));
    }

    private void initControls() {
        MyListAdapterStepThree myListAdapterStepThree = new MyListAdapterStepThree(getContext(), JSABean.Field.CONTROLS);
        step3ControlsList.setAdapter(myListAdapterStepThree);
        viewModel.selectedControls().observe(this, step3Beans -> updateFormField(step3Beans, myListAdapterStepThree, R.id.controlsField));
    }

    /**
     * Shows the risk state's title on its colour. Clearing riskLayout's background removes a
     * highlight left by validation.
     */
    private void setRiskLevel(int riskLevel) {
        RiskStatesBean riskStatesBean = AppProperties.getRiskBeanById(riskLevel, getContext());
        riskFactor.setText(riskStatesBean.getTitle());
        riskFactor.setBackgroundColor(Color.parseColor(riskStatesBean.getColor()));
        riskLayout.setBackground(null);
    }

    /**
     * The list itself is not used; its arrival means the catalog loaded, so the add button opens
     * the job step dialog and the loading indicator is cleared.
     */
    private void loadJobSteps(List<JobStepsBean> jobStepsBeans) {
        if (getView() != null) {
            getView().findViewById(R.id.jobStepAdd).setOnClickListener($ -> createJobStepsDialog());
            stopLoading(JSABean.Field.JOB_STEPS);
        }
    }

    private void createJobStepsDialog() {
        DialogJobSteps dialog = DialogJobSteps.newInstance();
        dialog.show(getChildFragmentManager(), JSABean.Field.JOB_STEPS.getLabel());
    }

    /**
     * Wires the hazard add button once hazards load; the dialog opens only when a job step is
     * current (id not -1).
     */
    private void loadHazards(List<Step3Bean> step3Beans) {
        if (getView() != null) {
            getView().findViewById(R.id.hazardsAdd).setOnClickListener($ -> {
                if (viewModel.getCurrentJobStep() == -1) {
                    Snackbar.make(getActivity().findViewById(android.R.id.content), "Please select a job step",
                            Snackbar.LENGTH_LONG).show();
                } else {
                    DialogHazards dialog = DialogHazards.newJsaInstance();
                    dialog.show(getChildFragmentManager(), JSABean.Field.HAZARDS.getLabel());
                }

            });
            stopLoading(JSABean.Field.HAZARDS);
        }
    }

    /**
     * Same gate as hazards: key tasks are added per job step, so the dialog needs a current step.
     */
    private void loadKeyTasks(List<KeyTasksBean> keyTasksBeans) {
        if (getView() != null) {
            getView().findViewById(R.id.addKeyTasks).setOnClickListener($ -> {
                if (viewModel.getCurrentJobStep() == -1) {
                    Snackbar.make(getActivity().findViewById(android.R.id.content), "Please select a job step",
                            Snackbar.LENGTH_LONG).show();
                } else {
                    DialogKeyTasks dialog = DialogKeyTasks.newInstance();
                    dialog.show(getChildFragmentManager(), JSABean.Field.KEY_TASKS.getLabel());
                }

            });
            stopLoading(JSABean.Field.KEY_TASKS);
        }
    }

    /**
     * Same gate as hazards, for consequences.
     */
    private void loadConsequences(List<Step3Bean> step3Beans) {
        if (getView() != null) {
            getView().findViewById(R.id.consequenceAdd).setOnClickListener($ -> {
                if (viewModel.getCurrentJobStep() == -1) {
                    Snackbar.make(getActivity().findViewById(android.R.id.content), "Please select a job step",
                            Snackbar.LENGTH_LONG).show();
                } else {
                    DialogConsequencesJsa dialog = DialogConsequencesJsa.newJsaInstance();
                    dialog.show(getChildFragmentManager(), JSABean.Field.CONSEQUENCES.getLabel());
                }
            });
            stopLoading(JSABean.Field.CONSEQUENCES);
        }
    }

    /**
     * Same gate as hazards, for safety controls.
     */
    private void loadControls(List<Step3Bean> step3Beans) {
        if (getView() != null) {
            getView().findViewById(R.id.controlAdd).setOnClickListener($ -> {
                if (viewModel.getCurrentJobStep() == -1) {
                    Snackbar.make(getActivity().findViewById(android.R.id.content), "Please select a job step",
                            Snackbar.LENGTH_LONG).show();
                } else {
                    DialogSafetyControls dialog = DialogSafetyControls.newJsaInstance();
                    dialog.show(getChildFragmentManager(), JSABean.Field.CONTROLS.getLabel());
                }

            });
            stopLoading(JSABean.Field.CONTROLS);
        }
    }

    /**
     * Maps a field to its loading indicator and content view, lowers that field's sync flag, then
     * hides the indicator and shows the content. Only these six fields are mapped.
     */
    private void stopLoading(JSABean.Field list) {
        int progressID = 0;
        int viewID = 0;
        switch (list) {
            case LOCATION:
                progressID = R.id.loading_locations;
                viewID = R.id.location_spinners;
                AppSharedPreference.putBoolean(getContext(), "sync_locations", false);
                break;
            case JOB_STEPS:
                progressID = R.id.loading_job_steps;
                viewID = R.id.jobStepAdd;
                AppSharedPreference.putBoolean(getContext(), "sync_job_steps", false);
                break;
            case KEY_TASKS:
                progressID = R.id.loading_key_tasks;
                viewID = R.id.addKeyTasks;
                AppSharedPreference.putBoolean(getContext(), "sync_key_tasks", false);
                break;
            case HAZARDS:
                progressID = R.id.loading_hazards;
                viewID = R.id.hazardsAdd;
                AppSharedPreference.putBoolean(getContext(), "sync_hazards", false);
                break;
            case CONSEQUENCES:
                progressID = R.id.loading_consequences;
                viewID = R.id.consequenceAdd;
                AppSharedPreference.putBoolean(getContext(), "sync_consequences", false);
                break;
            case CONTROLS:
                progressID = R.id.loading_controls;
                viewID = R.id.controlAdd;
                AppSharedPreference.putBoolean(getContext(), "sync_controls", false);
                break;
        }
        getView().findViewById(progressID).setVisibility(View.INVISIBLE);
        getView().findViewById(viewID).setVisibility(View.VISIBLE);
    }

    /**
     * Pushes the new list into the adapter and removes the section highlight once at least one
     * item exists; an empty list leaves any highlight in place.
     */
    private void updateFormField(List<Step3Bean> step3Beans, MyListAdapterStepThree myListAdapterStepThree, int fieldId) {
        myListAdapterStepThree.set(step3Beans);
        if (step3Beans.size() > 0) {
            removeHighlight(fieldId);
        }
    }

    /**
     * Shows the value plus one in brackets; 2 becomes "(3)".
     */
    private void updateImageCount(int count) {
        TextView textView = getView().findViewById(R.id.imageCount);
        count++;
        textView.setText("(" + count + ")");
    }

    /**
     * Handles results from the risk matrix, the camera and the gallery.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results return before the extras are read, so data is only read for
        // RESULT_OK.
        if (resultCode != Activity.RESULT_OK)
            return;

        Bundle extras = data.getExtras();

        switch (requestCode) {
            case ADD_COMPANY_SITE_WORK:
                String status = extras.getString("status");
                System.out.println(status);
                isFromActivityResult = true;
                break;
            case ACTIVITY_RISK_LEVEL:
                // The risk matrix returns its choice under "riskLevel"; it is stored for the
                // current job step and then shown.
                int riskValue = extras.getInt("riskLevel");
                viewModel.updateRiskLevel(riskValue);
                setRiskLevel(riskValue);
                break;
            case RESULT_TAKEPHOTO:
                // Without an output URI, the camera app returns a thumbnail Bitmap in the "data"
                // extra. It is saved as a temporary image for the hazard chosen in addHazardImage.
                Bitmap imageTakenfromCamera = (Bitmap) extras.get("data");
                try {
                    viewModel.saveTempImage(imageTakenfromCamera);
                    updateImageCount(imageCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case RESULT_GALLERYPHOTO:
                // The gallery returns a content URI that the view model saves for the selected
                // hazard.
                final Uri imageUri = data.getData();
                viewModel.saveImage(imageUri);
                break;
        }
    }

    /**
     * Runs before onActivityCreated, so these listeners are in place before the observers start
     * feeding values.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final View rootView = getActivity().findViewById(android.R.id.content);

        etActivity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                // Any edit resets the white background, removing a validation highlight.
                etActivity.setBackgroundColor(Color.WHITE);
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit is copied to the view model, so it always holds the latest text.
                viewModel.setActivity(editable.toString());
            }
        });

        etPermit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                viewModel.setWorkPermitNum(editable.toString());
            }
        });

        spnCompanyName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                ClientBean clientBean = (ClientBean) spnCompanyName.getSelectedItem();
                // Picking the prompt row (empty value) resets the site to its prompt, which
                // cascades to the work area through the site listener.
                if (!"".equals(clientBean.getValue())) {
                    viewModel.setCurrentClient(clientBean);
                } else {
                    spnSite.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spnSite.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                JobSiteBean jobSiteBean = (JobSiteBean) spnSite.getSelectedItem();
                // Same rule one level down: a real site updates the view model, and the prompt
                // resets the work area.
                if (!"".equals(jobSiteBean.getValue())) {
                    viewModel.setCurrentJobSite(jobSiteBean);
                } else {
                    spnWorkArea.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spnWorkArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                WorkAreaBean workAreaBean = (WorkAreaBean) spnWorkArea.getSelectedItem();
                if (!"".equals(workAreaBean.getValue())) {
                    viewModel.setWorkArea(workAreaBean);
                    // Offers the location dialog only after the spinner has loaded once, when the
                    // flag is clear and no location is stored. The first selection after loading
                    // only marks the spinner as loaded.
                    if (isWorkSpinnerLoaded && !isFromActivityResult && AppProperties.isNull(viewModel.getLocation()))
                        showDialogueAddAddress();
                    else {
                        isWorkSpinnerLoaded = true;
                    }
                } else {
                    // Selecting the prompt row clears isFromActivityResult, so the next real work
                    // area choice can trigger the location prompt.
                    isWorkSpinnerLoaded = true;
                    isFromActivityResult = false;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spnSite.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true on release stops the dropdown from opening until the current
                // client has a non-null value.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ClientBean clientBean = viewModel.getCurrentClient();
                    boolean hasClient = clientBean.getValue() != null;
                    if (!hasClient) {
                        Snackbar.make(rootView, "Please choose client first", Snackbar.LENGTH_SHORT).show();
                        return true;
                    }
                }
                return false;
            }
        });

        spnWorkArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the release is checked; other touch actions pass through so the spinner
                // still responds.
                if (event.getAction() != MotionEvent.ACTION_UP) return false;

                ClientBean clientBean = viewModel.getCurrentClient();
                // The work area opens only when both client and job site have non-empty values.
                // Each missing one shows its own hint and consumes the touch.
                boolean hasClient = !"".equals(clientBean.getValue());
                if (!hasClient) {
                    Snackbar.make(rootView, "Please choose client first", Snackbar.LENGTH_SHORT).show();
                    return true;
                }
                JobSiteBean jobSiteBean = viewModel.getCurrentJobSite();
                boolean hasJobSite = !"".equals(jobSiteBean.getValue());
                if (!hasJobSite) {
                    Snackbar.make(rootView, "Please choose job site", Snackbar.LENGTH_SHORT).show();
                    return true;
                }
                return false;
            }
        });

        // Tapping anywhere in the team section opens the team member dialog, like the edit button.
        teamMemberLayout.setOnClickListener($ -> {
            DialogTeamMembers dialog = DialogTeamMembers.newInstance();
            dialog.show(getChildFragmentManager(), JSABean.Field.TEAM.getLabel());
        });

        spnJsaWrittenBy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                LabelValueBean labelValueBean = (LabelValueBean) spnJsaWrittenBy.getSelectedItem();
                // The prompt row is recognised by its label and never stored as the author.
                if (!JSA_WRITTEN_BY.equals(labelValueBean.getLabel())) {
                    viewModel.setAuthor(labelValueBean);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spnResponsibility.setOnTouchListener((v, e) -> {
            // Without a current job step the dropdown is blocked with a hint, because
            // responsibility belongs to a job step.
            if (e.getAction() == MotionEvent.ACTION_UP && viewModel.getCurrentJobStep() == -1) {
                Snackbar.make(rootView, "Please select a job step", Snackbar.LENGTH_LONG).show();
                return true;
            }
            return false;
        });

        spnResponsibility.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                LabelValueBean labelValueBean = (LabelValueBean) spnResponsibility.getSelectedItem();

                // A programmatic selection of a real member with no current step only shows the
                // hint; the prompt row, whose value is empty, passes through.
                if (viewModel.getCurrentJobStep() == -1 && !AppProperties.isNull(labelValueBean.getValue())) {
                    Snackbar.make(getActivity().findViewById(android.R.id.content), "Please select a job step",
                            Snackbar.LENGTH_LONG).show();
                    return;
                }

                if (viewModel.getCurrentJobSteps() == null) {
                    return;
                }

                // "All" (value "-1") and members are stored on the current job step; the prompt
                // label is ignored.
                if (!labelValueBean.getLabel().equals(RESPONSIBILITY)) {
                    viewModel.setTeamMemberResponsible(labelValueBean);
                    spnResponsibility.setBackgroundColor(Color.WHITE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Opens the risk matrix with the step's current risk under "riskValue"; the answer returns
        // through onActivityResult as ACTIVITY_RISK_LEVEL.
        riskFactor.setOnClickListener($ -> {
            if (viewModel.getCurrentJobStep() == -1) {
                Snackbar.make(getActivity().findViewById(android.R.id.content), "Please select a job step",
                        Snackbar.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(getContext(), RiskMatrixActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("riskValue", viewModel.getRiskForJobStep());
                intent.putExtras(bundle);
                startActivityForResult(intent, ACTIVITY_RISK_LEVEL);
            }
        });
        // The first preview button requires basic info and refreshes completion state first; the
        // second preview button skips both.
        view.findViewById(R.id.btnPreview).setOnClickListener($ -> {
            if (verifyBasicInfo()) {
                viewModel.updateFormFieldsCompletion();
                onViewModeChanged.showJsaPreview();
            }

        });
        // All three save buttons run the same flow: validate, then offer completion or a draft.
        view.findViewById(R.id.btnSave).setOnClickListener($ -> {
            confirmSaveProgress();
        });
        view.findViewById(R.id.btnSave2).setOnClickListener($ -> {
            confirmSaveProgress();
        });
        view.findViewById(R.id.btnPreview2).setOnClickListener($ -> {
            onViewModeChanged.showJsaPreview();
        });
        view.findViewById(R.id.completeJSA).setOnClickListener($ -> {
            confirmSaveProgress();
        });

        view.findViewById(R.id.infoCompanyWorkSite).setOnClickListener(a ->
                Utils.showCustomToast(getContext(), a, "Click ADD to add a new Company, Site or Work Area", false)
        );

        view.findViewById(R.id.addTeamMembers).setOnClickListener($ -> Snackbar.make(getActivity().findViewById(android.R.id.content), "TODO",
                Snackbar.LENGTH_SHORT).show());
        view.findViewById(R.id.infoTeamMembers).setOnClickListener(a ->
                Utils.showCustomToast(getContext(), a, "Click ADD to add a new Team Member", false));
        view.findViewById(R.id.infoRisk).setOnClickListener(a ->
                Utils.showCustomToast(getContext(), a, "The Risk Rating applies to this specific Job Step." +
                        "Look Carefully at each of the Safety Control you have put in place to determine the Likelihood and Consequence of Safety Control failure.", false)
        );
        view.findViewById(R.id.infoActivity).setOnClickListener(a ->
                Utils.showCustomToast(getContext(), a, "Click here to add the name of the activity you are undertaking.", false)
        );
        view.findViewById(R.id.infoWorkPermit).setOnClickListener(a ->
                Utils.showCustomToast(getContext(), a, "Click here to record the Work Permit number or Company Job number you are using for this JSA. " +
                        "If you don't have a number, write 'N/A'", false)
        );
        view.findViewById(R.id.edt_select_date).setOnClickListener(a -> showDatePicker());
        view.findViewById(R.id.infoDateSelect).setOnClickListener(a ->
                Utils.showCustomToast(getContext(), a, "Click here to select JSA date.", false)
        );
        view.findViewById(R.id.infoWriter).setOnClickListener(a ->
                Utils.showCustomToast(getContext(), a, "Click here to select JSA writer.", false)
        );
        // The calendar icon also clears the date field's highlight before opening the picker.
        view.findViewById(R.id.calendarDateSelect).setOnClickListener(a -> {
            edt_select_date.setBackgroundColor(Color.WHITE);
            showDatePicker();
        });
        addTeamMembersButton.setOnClickListener(a -> {

        });
        editTeamMembersButton.setOnClickListener(a -> {
            DialogTeamMembers dialog = DialogTeamMembers.newInstance();
            dialog.show(getChildFragmentManager(), JSABean.Field.TEAM.getLabel());
        });
        // Focusing the date field removes its validation highlight.
        edt_select_date.setOnFocusChangeListener((v, hasFocus) -> {
            if (v == edt_select_date && hasFocus) {
                edt_select_date.setBackgroundColor(Color.WHITE);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When restoring, the view model is fetched again from the activity's provider before the
        // observers are registered.
        if (savedInstanceState != null)
            viewModel = ViewModelProviders.of(getActivity(), viewModelFactory).get(JsaViewModel.class);

        Log.i(TAG, " onActivityCreated()");
        // Order matters: the observers and adapters from these two calls must exist before
        // populateFields fills them for a draft.
        loadLocations();
        loadFormData();
        String formType = viewModel.getFormType().toString();
        // Drafts are titled "Edit" and filled from stored values; new forms are titled "Create".
        if (viewModel.editingDraft()) {
            ((Toolbar) getActivity().findViewById(R.id.toolbar)).setTitle("Edit " + formType);
            populateFields();
        } else
            ((Toolbar) getActivity().findViewById(R.id.toolbar)).setTitle("Create " + formType);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reset on each start so returning from another screen does not bring up the location
        // prompt on the first work area selection.
        isFromActivityResult = true;
        Log.i(TAG, " onStart()");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, " onResume()");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, " onPause()");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, " onStop.");

        // Raises every sync flag when the screen stops; stopLoading and the category and location
        // observers lower them again as their data arrives.
        AppSharedPreference.putBoolean(getContext(), "sync_team", true);
        AppSharedPreference.putBoolean(getContext(), "sync_locations", true);
        AppSharedPreference.putBoolean(getContext(), "sync_job_steps", true);
        AppSharedPreference.putBoolean(getContext(), "sync_key_tasks", true);
        AppSharedPreference.putBoolean(getContext(), "sync_hazards", true);
        AppSharedPreference.putBoolean(getContext(), "sync_consequences", true);
        AppSharedPreference.putBoolean(getContext(), "sync_controls", true);
        AppSharedPreference.putBoolean(getContext(), "sync_categories", true);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, " onDestroyView.");
        // onDestroy runs here as well, so the sync flags are raised again when the view is
        // destroyed.
        onDestroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, " onDestroy.");
        // Same sync flags as onStop.
        AppSharedPreference.putBoolean(getContext(), "sync_team", true);
        AppSharedPreference.putBoolean(getContext(), "sync_locations", true);
        AppSharedPreference.putBoolean(getContext(), "sync_job_steps", true);
        AppSharedPreference.putBoolean(getContext(), "sync_key_tasks", true);
        AppSharedPreference.putBoolean(getContext(), "sync_hazards", true);
        AppSharedPreference.putBoolean(getContext(), "sync_consequences", true);
        AppSharedPreference.putBoolean(getContext(), "sync_controls", true);
        AppSharedPreference.putBoolean(getContext(), "sync_categories", true);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(TAG, " onDetach()");
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.i(TAG, " onViewStateRestored: " + (savedInstanceState != null ? savedInstanceState.getString("greeting") : "null"));
        isFromActivityResult = true;
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i(TAG, " onSaveInstanceState.");
        // Saved flags: "sync" as false and "orientation" as true.
        outState.putBoolean("sync", false);
        outState.putBoolean("orientation", true);
    }

    /**
     * Resumes the action that needed the permission. A denied or empty result does nothing, and
     * codes other than location and camera are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    addAddressinDataBase();
                }
                break;

            case REQUEST_CAMERA:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // Capture starts only if some installed app can handle the intent.
                    if (i.resolveActivity(getContext().getPackageManager()) != null) {
                        startActivityForResult(i, RESULT_TAKEPHOTO);
                    }

                }
        }
    }

    /**
     * Called from a hazard row's camera icon with the hazard id and whether an image already
     * exists.
     */
    @Override
    public void add(int id, boolean hasImage) {
        addHazardImage(id, hasImage);
    }

    @Override
    public boolean check(Step3Bean step3Bean) {
        // An image counts as present if the view model holds one for the hazard id or the bean
        // already has an image path.
        return viewModel.checkImageExists(step3Bean.getId()) || !AppProperties.isNull(step3Bean.getImagePath());
    }

    /**
     * Records the hazard first so the image that comes back later is attached to it. Then it
     * offers camera, gallery and, when an image exists, removal.
     */
    private void addHazardImage(int id, boolean hasImage) {
        viewModel.setSelectedHazard(id);
        List<CharSequence> items_temp = new ArrayList<>();
        items_temp.add(0, "Take a photo with camera");
        items_temp.add(1, "Pick from gallery");
        if (hasImage) {
            items_temp.add(2, "Remove image");
        }
        // The dialog index matches the list position: 0 camera, 1 gallery, 2 remove.
        CharSequence[] items = items_temp.toArray(new CharSequence[items_temp.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Select photo source");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                        } else {
                            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                            if (i.resolveActivity(getContext().getPackageManager()) != null) {
                                startActivityForResult(i, RESULT_TAKEPHOTO);
                            }
                        }

                        break;

                    case 1:
                        // The gallery picker starts right away, whether or not the storage
                        // permission request has been answered yet.
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                        }
                        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, RESULT_GALLERYPHOTO);
                        break;
                    case 2:
                        viewModel.deleteTempImage();
                }
                // Every choice also shows its own label as a short toast.
                Toast.makeText(getContext(), items[which], Toast.LENGTH_SHORT).show();

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Lists header fields, then form fields, by their string forms; a DRAFT completion status adds
     * "Job step(s)".
     */
    @Override
    protected List<String> getMissingFields() {
        List<String> formFields = new ArrayList<>();
        for (SafetyFormBean.CommonField field : viewModel.getMissingHeaderFields()) {
            formFields.add(field.toString());
        }
        for (JSABean.Field field : viewModel.getMissingFields()) {
            formFields.add(field.toString());
        }
        if (viewModel.getCompletionStatus() == SafetyFormBean.Status.DRAFT) {
            formFields.add("Job step(s)");
        }
        return formFields;
    }

    /**
     * Highlights missing fields and, when any are missing, shows which basic details a draft
     * needs.
     */
    private boolean verifyBasicInfo() {
        View rootView = getActivity().findViewById(android.R.id.content);
        boolean fieldsComplete = validateFields();

        if (!fieldsComplete)
            Snackbar.make(rootView, "Please enter the basic information of Company, Job Site, Work Area, " +
                            "Activity, and Date to save a draft version of this JSA.",
                    Snackbar.LENGTH_LONG).show();
        return fieldsComplete;
    }

    /**
     * Dialog button callback: the editor closes as saved only when basic info is valid; otherwise
     * the hint from verifyBasicInfo is shown.
     */
    @Override
    public void onClick(DialogInterface dialog, int button) {
        if (verifyBasicInfo()) {
            closeEditor(true);
        }
    }

    @Override
    protected void closeEditor(boolean saved) {
        super.closeEditor(saved);
        // An unsaved close clears the activity and date fields on screen.
        if (!saved) {
            etActivity.setText("");
            edt_select_date.setText("");
        }
    }

    @Override
    public void confirmSaveProgress() {
        // Both checks run before the test so every missing field and job step is highlighted in
        // one pass, rather than stopping at the first failure.
        boolean basicFieldsComplete = validateFields();
        boolean jobStepsComplete = validateJobSteps();
        // The job step result is stored in the view model whatever the outcome, before either
        // dialog opens.
        viewModel.updateJobStepCompletion(jobStepsComplete);
        if (basicFieldsComplete && jobStepsComplete) {
            showCompleteDialog();
        } else {
            showDraftDialog(false);
        }
    }

    @Override
    protected void showCompleteDialog() {
        String title = "Finalize " + viewModel.getFormType();
        String message = "This " + viewModel.getFormType() + " cannot be edited after it is saved.";
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saving is observed with the view's lifecycle owner, so the callback
                        // stops once the view is destroyed; formSaved receives the saved bean.
                        viewModel.saveForm().observe
                                (JsaEditView.this.getViewLifecycleOwner(),
                                        jsaBean -> formSaved(jsaBean));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //dismiss the dialog
                    }
                });
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * Highlights each missing field's view. WRITTEN_BY can appear as a header field or a form
     * field, and both point at the written-by spinner.
     */
    @Override
    protected boolean validateFields() {
        List<SafetyFormBean.CommonField> missingHeaderFields = viewModel.getMissingHeaderFields();
        List<JSABean.Field> missingFields = viewModel.getMissingFields();

        if (missingHeaderFields.contains(SafetyFormBean.CommonField.WRITTEN_BY))
            highlightField(spnJsaWrittenBy);
        if (missingFields.contains(JSABean.Field.WRITTEN_BY))
            highlightField(spnJsaWrittenBy);
        if (missingFields.contains(JSABean.Field.CLIENT))
            highlightField(spnCompanyName);
        if (missingFields.contains(JSABean.Field.JOB_SITE))
            highlightField(spnSite);
        if (missingFields.contains(JSABean.Field.WORK_AREA))
            highlightField(spnWorkArea);
        if (missingFields.contains(JSABean.Field.ACTIVITY))
            highlightField(etActivity);
        if (missingFields.contains(JSABean.Field.DATE))
            highlightField(edt_select_date);

        // Valid only when no form field is missing and the header list lacks WRITTEN_BY; other
        // missing header fields do not fail this check.
        return missingFields.size() == 0 && !missingHeaderFields.contains(SafetyFormBean.CommonField.WRITTEN_BY);
    }

    /**
     * Turns on validation mode so job step rows draw incomplete ones highlighted. It then checks
     * every field of every step, highlights the gaps on screen and scrolls toward the first gap.
     */
    private boolean validateJobSteps() {
        viewModel.startValidationMode();
        SparseArray<HashMap<JSABean.Field, Boolean>> completionStatus = viewModel.getJobStepCompletion();

        // An empty completion map means no job steps were added, so the job step list is
        // highlighted and the check fails.
        if (completionStatus.size() == 0) {
            highlightField(step1List);
            return false;
        }

        View currentView;
        boolean incomplete = false;
        int currentId;
        int position;
        int yPosition = 0;
        Optional<JobStepsBean> optionalJobBean;

        for (JobStepsBean jobStepsBean : viewModel.getCurrentJobSteps()) {
            HashMap<JSABean.Field, Boolean> jobSectionValidation = completionStatus.get(jobStepsBean.getId());
            for (JSABean.Field key : jobSectionValidation.keySet()) {
                // A field counts as incomplete when its flag is false or missing.
                if (jobSectionValidation.get(key) == null || !jobSectionValidation.get(key)) {
                    // For the current step the missing field's section is highlighted directly;
                    // for other steps the step's row stands in as the view to scroll to.
                    if (viewModel.getCurrentJobStep() == jobStepsBean.getId()) {
                        currentId = key.getViewId();
                        currentView = getView().findViewById(currentId);
                        highlightField(currentView);
                    } else {
                        // Both branches find the row with a matching id. The stream version needs
                        // API 24, hence the loop for older devices; position stays 0 when nothing
                        // matches.
                        position = 0;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            optionalJobBean = selectedJobStepsList.getItems().stream()
                                    .filter(step -> step.getId() == jobStepsBean.getId())
                                    .findFirst();

                            if (optionalJobBean.isPresent()) {
                                position = selectedJobStepsList.getPosition(optionalJobBean.get());
                            }
                        } else {
                            for (JobStepsBean step : selectedJobStepsList.getItems()) {
                                if (step.getId() == jobStepsBean.getId()) {
                                    position = selectedJobStepsList.getPosition(step);
                                }
                            }
                        }

                        // Builds a new row view for that position rather than reusing one from the
                        // list.
                        currentView = selectedJobStepsList.getView(position, null, step1List);
                    }
                    // Only the first incomplete field's screen y is kept, so the scroll targets
                    // the earliest gap found.
                    if (!incomplete) {
                        yPosition = getYPosition(currentView);
                        incomplete = true;
                    }
                }
            }
        }
        // A y of 0 or less causes no scroll.
        if (yPosition > 0)
            scrollToPoint(yPosition);

        return !incomplete;
    }

    /**
     * Setting a background drawable can replace the view's padding, so the padding is read first
     * and put back afterwards.
     */
    @Override
    protected void highlightField(View view) {
        int paddingBottom = view.getPaddingBottom();
        int paddingTop = view.getPaddingTop();
        int paddingRight = view.getPaddingRight();
        int paddingLeft = view.getPaddingLeft();
        view.setBackgroundResource(R.drawable.incomplete_field);
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Returns the view's top edge in screen coordinates, which scrollToPoint passes to the scroll
     * view as a target offset.
     */
    private int getYPosition(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    private void scrollToPoint(int y) {
        myScrollView.smoothScrollTo(0, y);
    }

    @Override
    protected String completionMessage() {
        return COMPLETE_MESSAGE;
    }

    /**
     * Shared adapter for hazards, consequences and controls, each row showing a name. Only hazard
     * rows show the camera icon and call back into the photo interface.
     */
    public class MyListAdapterStepThree extends ArrayAdapter<Step3Bean> {
        private List<Step3Bean> items;
        private Enum fieldType;
        private OnPhotoChangedInterface photo;

        /**
         * The layout passed to super is not used for rows; getView inflates the step-three item
         * layout itself.
         */
        public MyListAdapterStepThree(Context context, Enum fieldType) {
            super(context, R.layout.list_team_jsa);
            this.fieldType = fieldType;
            items = new ArrayList<>();
        }

        public void setPhotoInterface(OnPhotoChangedInterface photo) {
            this.photo = photo;
        }

        /**
         * Counts the adapter's own list, not ArrayAdapter's internal storage, so rows come only
         * from set.
         */
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // Recycled rows are reused; only a null convertView inflates a new one, with no
            // parent.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.list_item_step3, null);
            }
            final Step3Bean eBean = items.get(position);
            TextView button1 = v.findViewById(R.id.button1);
            ImageView camIcon = v.findViewById(R.id.cameraIcon);
            // Hazard rows show a filled or plain camera icon depending on check, and tapping it
            // passes the id and that flag to add.
            if (fieldType == JSABean.Field.HAZARDS) {
                camIcon.setVisibility(View.VISIBLE);
                boolean imageExists = photo.check(eBean);
                if (imageExists) {
                    camIcon.setImageResource(R.drawable.camera_d);
                } else {
                    camIcon.setImageResource(R.drawable.camera);
                }
                camIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        photo.add(eBean.getId(), imageExists);
                    }
                });
            } else
                camIcon.setVisibility(View.GONE);
            // The camera label follows the icon's visibility, so both are hidden for consequences
            // and controls.
            v.findViewById(R.id.cameraLabel).setVisibility(camIcon.getVisibility());

            button1.setText(eBean.getName());
            v.setTag(eBean);
            return v;
        }

        /**
         * Replaces the list reference and redraws. The caller's list is used directly, so later
         * changes to it show on the next redraw.
         */
        public void set(List<Step3Bean> items) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    /**
     * Key task rows reuse the step-three item layout with the camera icon hidden and a step
     * background.
     */
    private class MyListAdapterStepTwo extends ArrayAdapter<KeyTasksBean> {
        private List<KeyTasksBean> items;

        public MyListAdapterStepTwo(Context context, int resource) {
            super(context, resource);
            items = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.list_item_step3, null);
            }
            final KeyTasksBean eBean = items.get(position);
            RelativeLayout rl = (RelativeLayout) v.findViewById(R.id.loutt);
            TextView button1 = (TextView) v.findViewById(R.id.button1);
            rl.findViewById(R.id.cameraIcon).setVisibility(View.GONE);
            rl.setBackgroundResource(R.drawable.step_bg);
            button1.setText(eBean.getName());
            v.setTag(eBean);
            return v;
        }

        /**
         * A non-empty list clears the key tasks section highlight before the redraw.
         */
        public void set(List<KeyTasksBean> items) {
            this.items = items;
            if (items.size() > 0) {
                removeHighlight(R.id.keyTasksField);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Job step adapter that marks the current step, shows incomplete steps during validation and
     * makes a tapped row the current step.
     */
    private class MyListAdapterStepOne extends ArrayAdapter<JobStepsBean> {
        private List<JobStepsBean> items;

        public MyListAdapterStepOne(Context context, int resource) {
            super(context, resource);
            items = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Reads from the adapter's own list so getItem agrees with getCount and getView.
         */
        @Override
        public JobStepsBean getItem(int position) {
            return items.get(position);
        }

        /**
         * Matches by id rather than by object, so an equal step from another list is still found.
         * An id that is not present returns 0, the first row.
         */
        @Override
        public int getPosition(JobStepsBean item) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getId() == item.getId()) {
                    return i;
                }
            }
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.list_item_step1, null);
            }
            final JobStepsBean eBean = items.get(position);
            TextView text = (TextView) v.findViewById(R.id.text);
            RelativeLayout rl = (RelativeLayout) v.findViewById(R.id.loutt);
            text.setText(eBean.getName());
            // The current step draws as selected; otherwise, in validation mode, an incomplete
            // step draws as incomplete, else as a normal step.
            if (viewModel.getCurrentJobStep() == eBean.getId()) {
                rl.setBackgroundResource(R.drawable.job_step_bg_selected);
            } else {
                if (viewModel.validationMode() && !viewModel.jobStepComplete(eBean.getId()))
                    rl.setBackgroundResource(R.drawable.incomplete_field);
                else
                    rl.setBackgroundResource(R.drawable.job_step_bg);
            }
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The step must become current first, because the risk display, the
                    // responsibility spinner and revalidation all read the current step.
                    viewModel.setCurrentJobStep(eBean.getId());
                    setRiskLevel(eBean.getRiskMatrixValue());
                    setJobStepResponsibility(eBean.getResponsibleTeamMember());
                    if (viewModel.validationMode())
                        validateJobSteps();
                    // Redraws every row so the selected background moves to the tapped step.
                    notifyDataSetChanged();
                }
            });
            v.setTag(eBean);
            return v;
        }

        /**
         * When steps arrive and none is current, the first one becomes current, its responsibility
         * is selected and the job step highlight is removed.
         */
        public void set(List<JobStepsBean> items) {
            this.items = items;
            if (items.size() > 0 && viewModel.getCurrentJobStep() == -1) {
                viewModel.setCurrentJobStep(items.get(0).getId());
                setJobStepResponsibility(items.get(0).getResponsibleTeamMember());
                removeHighlight(R.id.jobStepsBackground);
            }
            notifyDataSetChanged();
        }

        public List<JobStepsBean> getItems() {
            return items;
        }


    }

    /**
     * Receives the reverse geocoding result on the thread that created it, which is the thread
     * that called addAddressinDataBase.
     */
    @SuppressLint("HandlerLeak")
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String locationAddress;
            Bundle bundle = message.getData();
            Log.d("", String.valueOf(bundle.getString("location")));

            switch (message.what) {
                // What code 1 carries a bundle with the display text, the stored address and both
                // coordinates; any other code goes to the default Handler.
                case 1:

                    locationAddress = bundle.getString("location");
                    String address = bundle.getString("address");
                    double latitude = bundle.getDouble("latitude");
                    double longitude = bundle.getDouble("longitude");
                    // The indicator is hidden before either branch, so it clears whether or not an
                    // address was found.
                    progressBar.setVisibility(View.GONE);

                    // A null or blank display string shows an error dialog; otherwise the user is
                    // asked to confirm the found address.
                    if (locationAddress == null || locationAddress.trim().length() <= 0) {
                        Utils.openErrorDialog(getContext(), "Address Not Found");
                    } else {
                        showDialogCurrentLocation(locationAddress, address, latitude, longitude);
                    }
                    break;
                default:
                    super.handleMessage(message);
                    break;
            }
        }
    }

}
