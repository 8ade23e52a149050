/*
 * Shows a read-only preview of the JSA form held in an activity-scoped JsaViewModel. It fills the
 * header text views from the form and switches the floating action buttons by preview mode: EDIT,
 * SIGN or COMPLETED. It also hosts the job steps table and the team signature list. On large
 * screens both sit in a tabbed ViewPager. On smaller screens one child fragment is swapped in by
 * orientation. Child fragment transactions are deferred through the isTransactionSafe and
 * isTransactionPending flags until onResume or onViewStateRestored, and the host activity must
 * implement the three callback interfaces cast in onAttach.
 */
package com.valsabex.tst.mobile.forms.jsa;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.valsabex.tst.beans.JSABean;
import com.valsabex.tst.cache.ImageLoader;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.common.AppSharedPreference;
import com.valsabex.tst.common.Utils;
import com.valsabex.tst.factory.ViewModelFactory;
import com.valsabex.tst.mobile.DocumentCreateButton;
import com.valsabex.tst.mobile.OnPdfDownloadRequested;
import com.valsabex.tst.mobile.R;
import com.valsabex.tst.ui.OnViewModeChanged;
import com.valsabex.tst.viewmodel.JsaViewModel;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class JsaPreviewView extends Fragment {

    public static final String TAG = "JSAPreview";
    private TextView etActivity;
    private TextView etPermit;
    /**
     * Header fields filled as plain text in setScreenValues, even those named like spinners or
     * edit texts.
     */
    private TextView spn_company,spn_sites,spn_work_area, spn_jsa_written, edt_select_date;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * These two child fragments are replaced by the pager adapter's instantiateItem on tablets, so
     * they point at the pages actually shown, which refreshSignatures relies on.
     */
    private JobStepTableFragment jobStepTableView;
    private TeamListFragment signatureListView;
    private ExtendedFloatingActionButton editButton;
    private ExtendedFloatingActionButton signOffButton;
    private ExtendedFloatingActionButton finishButton;
    /**
     * True from onViewStateRestored or onResume until onPause; while false, setVisibleList records
     * a pending request instead of committing.
     */
    private boolean isTransactionSafe = false;
    /**
     * Set when setVisibleList was skipped; onResume and onViewStateRestored replay it by calling
     * setupViewPager again.
     */
    private boolean isTransactionPending = false;
    private JsaViewModel jsaViewModel;
    private OnViewModeChanged previewMode;
    private OnPdfDownloadRequested pdfExport;
    private DocumentCreateButton documentCreateButton;
    /**
     * Request code matched in onRequestPermissionsResult to send the email once storage permission
     * is granted.
     */
    private static final int PDF_DOWNLOAD = 116;

    //Card view
    private MaterialCardView infoCard;

    // Images
    private ImageLoader imageloader;
    //Injector
    @Inject
    ViewModelFactory viewModelFactory;

    public JsaPreviewView() {
        //Required empty public constructor
    }

    /**
     * Re-renders from the shared form when the fragment is shown again, so changes made to the
     * form while it was hidden appear.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if(!hidden) {
            setScreenValues(jsaViewModel.getForm());
        }
    }

    /**
     * Each cast throws ClassCastException if the host activity does not implement that interface.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Log.i(TAG," onAttach()");
        previewMode = (OnViewModeChanged) context;
        pdfExport = (OnPdfDownloadRequested) context;
        documentCreateButton = (DocumentCreateButton) context;
    }

    /**
     * Injection must run before the lookup because viewModelFactory is injected. Scoping to the
     * activity gives this fragment and TeamListFragment the same JsaViewModel instance.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG," onCreate()");
        AndroidSupportInjection.inject(this);
        jsaViewModel = ViewModelProviders.of(getActivity(), viewModelFactory).get(JsaViewModel.class);
    }

    /**
     * Only called after setHasOptionsMenu(true), which setScreenValues does only in COMPLETED
     * mode, so download and email appear only for finished forms.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.preview_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Uses the brand logo URL when one is set. Otherwise it hides the logo if branding is on, or
     * shows the default icon. Form values are not bound here, because setScreenValues needs
     * getView(), which is only set after this returns.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.i(TAG," onCreateView()");
        View root = inflater.inflate(R.layout.preview_jsa, container, false);
        imageloader = new ImageLoader(getContext());
        String brandLogo = AppProperties.brandLogo(getContext());
        if (!AppProperties.isNull(brandLogo)) {
            ImageView mobileLogo = (ImageView) root.findViewById(R.id.jsaCloudLogo);
            imageloader.DisplayImage(brandLogo, getActivity(), mobileLogo, R.drawable.clear_image);
        }
        else{
            ImageView mobileLogo = (ImageView) root.findViewById(R.id.jsaCloudLogo);
            if (AppProperties.hasBrandig(getContext())) {
                // Hide the image as the logo is not set yet
                mobileLogo.setVisibility(View.GONE);
            }
            else {
                // Set the default logo
                mobileLogo.setImageResource(R.drawable.jsaicon);
            }
        }

        signOffButton = root.findViewById(R.id.sign_off_btn);
        finishButton = root.findViewById(R.id.finish_btn);
        editButton = root.findViewById(R.id.edit_btn);

        spn_company = root.findViewById(R.id.spn_company);
        spn_sites = root.findViewById(R.id.spn_sites);
        spn_work_area = root.findViewById(R.id.spn_work_area);
        etActivity = root.findViewById(R.id.etActivity);
        edt_select_date = root.findViewById(R.id.edt_select_date);
        etPermit = root.findViewById(R.id.etPermit);
        spn_jsa_written = root.findViewById(R.id.spn_jsa_written);

        //Tab layout
        tabLayout = root.findViewById(R.id.tabs);
        viewPager = root.findViewById(R.id.viewpager);
        // Info Card
        infoCard = root.findViewById(R.id.card_view);
        return root;
    }

    /**
     * First render happens here, once the view exists and the activity is attached.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setScreenValues(jsaViewModel.getForm());
        Log.i(TAG," onActivityCreated()");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG," onStart()");
    }

    /**
     * Resuming marks transactions as allowed and replays a deferred child swap; the host's create
     * button is hidden while the preview is on screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        //Hide the document create fab button
        documentCreateButton.hide();
        isTransactionSafe = true;
        if (isTransactionPending){
            setupViewPager();
        }
        Log.i(TAG," onResume()");
    }

    /**
     * After onPause, committing a fragment transaction can fail with lost state, so later swaps
     * are deferred.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG," onPause()");
        isTransactionSafe = false;

    }

    /**
     * Runs before onStart, so a swap deferred during view creation can be committed here rather
     * than waiting for onResume.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        isTransactionSafe = true;
        if (isTransactionPending){
            setupViewPager();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG," onStop.");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG," onDestroyView.");
        onDestroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG," onDestroy.");

    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(TAG," onDetach()");

    }

    /**
     * A null form leaves the screen as is. The three mode checks are independent ifs. COMPLETED
     * hides the action bar and enables the menu, EDIT wires the edit button, and SIGN wires
     * sign-off, finish and the view model observers. After that, every mode fills the header and
     * rebuilds the lists.
     */
    private void setScreenValues(JSABean form){
        if(form == null){
            return;
        }
        // Root content view, used as the snackbar anchor when finishing.
        final View content = getActivity().findViewById(android.R.id.content);
        //Controls button visibility
        if(jsaViewModel.getPreviewMode() == JsaViewModel.PreviewMode.COMPLETED){
            View view = getView().findViewById(R.id.action_button_layout);
            view.setVisibility(View.GONE);
            setHasOptionsMenu(true);

            // On phones the info card is hidden in completed mode to leave room for the list;
            // tablets keep it.
            if(!Utils.isTablet(getContext())) {
                infoCard.setVisibility(View.GONE);
            }
        }
        else{
           getView().findViewById(R.id.action_button_layout).setVisibility(View.VISIBLE);
        }

        if(jsaViewModel.getPreviewMode() == JsaViewModel.PreviewMode.EDIT){
            getActivity().setTitle("Preview JSA");
            editButton.setOnClickListener(v -> previewMode.showJsaEditor());
            showActionButton(JsaViewModel.PreviewMode.EDIT);
            if(!Utils.isTablet(getContext())){
                infoCard.setVisibility(View.GONE);
            }
        }

        if(jsaViewModel.getPreviewMode() == JsaViewModel.PreviewMode.SIGN){
            getActivity().setTitle("Review JSA");
            if(!Utils.isTablet(getContext())) {
                // The info card appears on phones until its confirm button is tapped once. After
                // that the stored "previewInfoSeen" flag is true and the card is hidden on every
                // later review.
                boolean firstView = AppSharedPreference.getBoolean(getContext(), "previewInfoSeen", false);
                if(firstView){
                    infoCard.setVisibility(View.GONE);
                }
                else {
                    Button confirm = (Button) infoCard.findViewById(R.id.confirm);
                    confirm.setOnClickListener(v -> {
                        AppSharedPreference.putBoolean(getContext(), "previewInfoSeen", true);
                        infoCard.setVisibility(View.GONE);
                    });
                }
            }

            // Page 1 of the tablet pager is the team members tab, where signatures are collected.
            signOffButton.setOnClickListener(v -> {
                viewPager.setCurrentItem(1,true);
            });
            // Finishing clears the form from the view model before returning to the form list, so
            // the next form starts empty.
            finishButton.setOnClickListener(v -> {
                Utils.showCustomSnackbar(content,"JSA completed",0);
                jsaViewModel.clearSafetyForm();
                previewMode.showFormList();
            });

            // Observers are bound to the view lifecycle, so they stop with the view. Once job
            // steps are reviewed, the SIGN button set, with only sign-off, is shown.
            jsaViewModel.jobStepsReviewed().observe(getViewLifecycleOwner(), complete -> showActionButton(JsaViewModel.PreviewMode.SIGN));
            // signatureListView is assigned by setupViewPager at the end of this method, or by
            // instantiateItem on tablets, before the view is started and the observer can fire.
            jsaViewModel.signatureAdded().observe(getViewLifecycleOwner(), added -> signatureListView.refreshSignatures());
            // Completion is stored on the form each time. The finish button appears only when all
            // members have signed and the mode is still SIGN.
            jsaViewModel.allTeamMembersSigned().observe(getViewLifecycleOwner(), completed -> {
                jsaViewModel.updateSignatureCompletion(completed);
                if(completed){
                    if(jsaViewModel.getPreviewMode() == JsaViewModel.PreviewMode.SIGN) showActionButton(JsaViewModel.PreviewMode.COMPLETED);

                }
            });
        }
        spn_company.setText(form.getClient().getLabel());
        spn_sites.setText(form.getJobSite().getLabel());
        spn_work_area.setText(form.getWorkArea().getLabel());
        spn_jsa_written.setText(form.getWrittenBy());
        etActivity.setText(form.getActivity());
        etPermit.setText(form.getWorkPermitNum());
        // With no display date, the date field keeps whatever text the layout gives it.
        if(!AppProperties.isNull(form.getDisplayDate())) {
            edt_select_date.setText(form.getDisplayDate());
        }
        // Rebuilt on every render so both lists reflect the current form.
        setupViewPager();
    }

    /**
     * Exactly one of the three buttons stays visible for each handled mode. Any other value leaves
     * the buttons unchanged.
     */
    private void showActionButton(JsaViewModel.PreviewMode previewStatus){
        switch (previewStatus){
            case EDIT:
                signOffButton.hide();
                finishButton.hide();
                editButton.show();
                break;
            case COMPLETED:
                signOffButton.hide();
                editButton.hide();
                finishButton.show();
                break;
            case SIGN:
                finishButton.hide();
                editButton.hide();
                signOffButton.show();
                break;
        }
    }

    /**
     * On tablets, TabLayout is bound and a two-page adapter is built, reusing existing child
     * fragments when there are exactly two. On phones, new fragments are created and one of them
     * is attached according to the current orientation.
     */
    private void setupViewPager(){
        if(isTablet(getContext())) {
            // Set the tab mode
            tabLayout.setupWithViewPager(viewPager);
            ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
            setJobSteps(adapter);
            setTeamMembers(adapter);
            viewPager.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        else{
            jobStepTableView = new JobStepTableFragment();
            signatureListView = new TeamListFragment();
            setVisibleList(getResources().getConfiguration().orientation);
        }
    }

    /**
     * No-op on tablets. Before the flag allows it, only the pending flag is set. The transaction
     * is committed asynchronously, and the pending flag is cleared once it is queued.
     */
    private void setVisibleList(int orientation) {
        if(isTablet(getContext())) return;
        if (!isTransactionSafe){
            isTransactionPending = true;
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

         /*Landscape mode shows jobSteps table otherwise show team member signatures*/
        if (orientation == Configuration.ORIENTATION_LANDSCAPE){
            fragmentTransaction.replace(R.id.fragment_container, jobStepTableView);

        }else {
            fragmentTransaction.replace(R.id.fragment_container, signatureListView);
        }
        fragmentTransaction.commit();
        isTransactionPending = false;
    }

    /**
     * With exactly two child fragments, index 0 is taken as the existing job steps table; any
     * other count creates a new one. The instance added here only counts toward getCount.
     */
    private void setJobSteps(ViewPagerAdapter adapter) {
        if(getChildFragmentManager().getFragments().size() == 2){
            jobStepTableView = (JobStepTableFragment) getChildFragmentManager().getFragments().get(0);
        }
        else{
            jobStepTableView = new JobStepTableFragment();
        }
        adapter.addFragment(jobStepTableView,"Job steps");
    }

    private void setTeamMembers(ViewPagerAdapter adapter) {
       // Same reuse rule as setJobSteps, with index 1 taken as the team list.
       if(getChildFragmentManager().getFragments().size() == 2){
           signatureListView = (TeamListFragment) getChildFragmentManager().getFragments().get(1);
       }
       else{
           signatureListView = new TeamListFragment();
       }
       adapter.addFragment(signatureListView,"Team members");
    }

    /**
     * getCount follows the added list, but getItem always builds fresh fragments by position. So
     * the added instances only size the adapter and supply the tab titles.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        @NonNull
        private final List<Fragment> mFragmentList = new ArrayList<>();
        @NonNull
        private final List<String> mFragmentTitleList = new ArrayList<>();
        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }
        @NonNull
        @Override
        public Fragment getItem(int position) {
            switch (position){
                case 0:
                    return new JobStepTableFragment();
                case 1:
                    return new TeamListFragment();
                default:
                    return null;
            }
        }

        /**
         * super.instantiateItem returns a fragment restored from saved state when there is one,
         * else calls getItem. Storing it keeps the outer fields on the pages actually displayed.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Fragment createdFragment = (Fragment) super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    jobStepTableView = (JobStepTableFragment) createdFragment;
                    break;
                case 1:
                    signatureListView = (TeamListFragment) createdFragment;
                    break;
            }
            return createdFragment;
        }
        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        //Update fragment
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Masks out the size bucket and counts LARGE and XLARGE as tablets. For example, a
     * SCREENLAYOUT_SIZE_NORMAL phone (2) is below LARGE (3) and returns false.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Download goes straight to the host. Email first requires the save-and-email capability,
     * otherwise a purchase dialog is shown. Next, without storage permission, it only requests
     * permission. With permission, it updates the form's completion fields and then hands the form
     * and email intent to the host.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.download:
                pdfExport.download(jsaViewModel.getForm());
                return true;
            case R.id.email:
                if(!AppProperties.canSaveAndEmail(getContext())) {
                    Utils.showPurchaseDialog(getActivity());
                    return true;
                }
                if(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                    Utils.requestStoragePermission(getActivity());
                }
                else{
                    jsaViewModel.updateFormFieldsCompletion();
                    pdfExport.sendEmail(jsaViewModel.getForm(),jsaViewModel.getEmailIntent());
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Repeats the email branch of onOptionsItemSelected once the permission is granted; a denied
     * or empty result does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case PDF_DOWNLOAD:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    //Create a new email intent
                    jsaViewModel.updateFormFieldsCompletion();
                    pdfExport.sendEmail(jsaViewModel.getForm(), jsaViewModel.getEmailIntent());
                }
                break;
        }
    }
}
