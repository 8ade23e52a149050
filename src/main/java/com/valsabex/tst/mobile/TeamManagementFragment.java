/*
 * Team-member management screen: a single-page pager holding a TeamMembersFragment, plus a
 * floating action menu whose items open full-width modal dialogs for adding a team member or
 * creating and renaming job roles. onCreate builds the DAOs and image loader. onViewCreated wires
 * the views, pager and menu. onActivityCreated decides whether the customer has exactly one
 * business unit, which later picks the add-member layout. The dialogs validate input, write
 * through JobRoleDao and TeamMemberDao, then push the result into teamMembersFragment. The
 * business-unit and group fields are shared between both dialogs and their spinner listeners.
 */
package com.valsabex.tst.mobile;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.jaouan.revealator.Revealator;
import com.valsabex.tst.beans.LabelValueBean;
import com.valsabex.tst.beans.LabelValueSelectBean;
import com.valsabex.tst.cache.ImageLoader;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.common.Utils;
import com.valsabex.tst.database.BusinessUnitsDao;
import com.valsabex.tst.database.CommonDao;
import com.valsabex.tst.database.JobRoleDao;
import com.valsabex.tst.database.TeamMemberDao;
import com.valsabex.tst.sync.SyncService;
import com.valsabex.tst.ui.ActionItem;
import com.valsabex.tst.ui.QuickAction;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RFACLabelItem;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TeamManagementFragment extends Fragment implements RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener {

    protected TabLayout tabLayout;
    protected int supervisorFabId = 0;
    protected LinearLayout listLayout;
    protected ViewPager viewPager;
    FrameLayout editRolesLayout;
    FrameLayout addTeamMemberLayout;
    /**
     * Gates the "Add Supervisor" menu item in setFab, together with the small-business and admin
     * checks; setFab reads it while the views are being built.
     */
    boolean multiUserSubscription;
    protected long supervisorLimit;

    TeamMemberDao teamDao;
    FrameLayout addSupervisorLayout;
    ArrayAdapter<Object> jobRolesAdapter;
    List<LabelValueBean> rolesList;
    JobRoleDao rolesDao;
    RecyclerView invitedResultsList;
    EditText emailInput;
    Button inviteButton;
    ImageView closeButton;
    ImageLoader imageLoader;
    RapidFloatingActionButton fab;
    protected RapidFloatingActionHelper rfabHelper;
    protected RapidFloatingActionContentLabelList rfaContent;
    protected RapidFloatingActionLayout rfaLayout;
    protected ViewPagerAdapter adapter;
    CommonDao commonDao;
    ImageView btnqTeamInfo;
    QuickAction qAction;
    ActionItem selectJob;
    /**
     * Id given to the single hint item that the question-mark icon shows.
     */
    protected static int ID_ACTION = 1;
    boolean smallBusinessClient;

    /**
     * Child page created in setupViewPager; both dialogs push new members and roles into it, so
     * they rely on initViews having run.
     */
    protected TeamMembersFragment teamMembersFragment;
    Spinner spinnerBusinessUnits;
    /**
     * Holds the group spinner of whichever dialog was opened last, because both dialogs assign it;
     * the add-member save handler null-checks it since it stays null until a dialog sets it.
     */
    Spinner spinnerGroups;

    /**
     * True when exactly one business unit exists. Then the add-member dialog uses the layout
     * without a business-unit spinner, and businessUnitId is fixed to that unit.
     */
    boolean singleBusinessUnit;
    /**
     * Server id of the business unit picked in the add-member dialog's business-unit spinner; it
     * is handed to AppProperties.NVL alongside businessUnitId when roles are inserted.
     */
    String businessUnitFilter = null;
    /**
     * Set by the add-member dialog's group-spinner listener. The edit-role save falls back to it
     * when its own group spinner is hidden.
     */
    String groupId;
    /**
     * Filled only when there is a single business unit; otherwise it stays null.
     */
    String businessUnitId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        smallBusinessClient = AppProperties.isSmallBusinessClient();
        rolesDao = new JobRoleDao(getContext());
        teamDao = new TeamMemberDao(getContext());
        commonDao=new CommonDao(getContext());
        imageLoader = new ImageLoader(getActivity());
        HomeActivity activity = (HomeActivity)getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_team_members, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews(view);
    }

    /**
     * Looks up the views, picks the header logo, attaches the hint popup, then builds the pager
     * before the menu. The pager comes first because the menu handlers select tab 0 and use
     * teamMembersFragment.
     */
    protected void initViews(View rootView) {
        fab = (RapidFloatingActionButton) rootView.findViewById(R.id.fab);
        listLayout = (LinearLayout) rootView.findViewById(R.id.list_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        rfaLayout = (RapidFloatingActionLayout) rootView.findViewById(R.id.fab_layout);
        String brandingImageURL = AppProperties.brandLogo(getActivity());
        // Three cases for the logo: a brand logo URL is loaded into the image view; with no URL
        // but branding enabled the view is hidden; otherwise the default app icon is shown.
        if(!AppProperties.isNull(brandingImageURL)){
            ImageView imageView = rootView.findViewById(R.id.jsaCloudLogo);
            imageLoader.DisplayImage(brandingImageURL, getActivity(), imageView,R.drawable.clear_image);
        }
        else {
            ImageView imageView = rootView.findViewById(R.id.jsaCloudLogo);
            if(AppProperties.hasBrandig(getContext())) {
                imageView.setVisibility(View.GONE);
            }
            else {
                imageView.setImageResource(R.drawable.jsaicon);
            }
        }
        qAction = new QuickAction(getActivity());
        selectJob = new ActionItem(ID_ACTION,
                "Click the Pencil to edit a Team Member."+
                        " Click the cross to cancel the Changes", null);
        qAction.addActionItem(selectJob);
        btnqTeamInfo = (ImageView) rootView.findViewById(R.id.questionIcon);
        // Tapping the question mark anchors the quick-action popup to the icon itself, showing the
        // pencil/cross editing hint.
        btnqTeamInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qAction.show(btnqTeamInfo);
            }
        });
        setupViewPager();
        setFab();
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The toolbar belongs to the host activity, so it is looked up from the activity and not
        // from this fragment's view.
        androidx.appcompat.widget.Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle("Team Members");
        setHasOptionsMenu(true);
        Bundle bundle = getArguments();
        // Runs after onViewCreated but before the user can open a dialog. singleBusinessUnit and
        // businessUnitId are therefore ready when showAddMemberScreen reads them. For example, one
        // unit returned means its value becomes businessUnitId.
        List<LabelValueSelectBean> businessUnits = new BusinessUnitsDao(getContext()).getAllBusinessUnits();
        singleBusinessUnit = businessUnits.size()==1;
        if(singleBusinessUnit){
            businessUnitId = businessUnits.get(0).getValue();
        }
        commonDao=new CommonDao(getContext());
    }

    /**
     * Only one page is added, so tab 0 is always the Team Members list; the child fragment manager
     * keeps the page's lifecycle tied to this fragment.
     */
    protected void setupViewPager() {
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        teamMembersFragment= new TeamMembersFragment();
        adapter.addFragment(teamMembersFragment, "Team Members");
        viewPager.setAdapter(adapter);
    }
    /**
     * Builds the label list for the floating menu and binds it to the layout and button through
     * RapidFloatingActionHelper; this fragment receives the item clicks.
     */
    public void setFab() {
        int normalColor = getResources().getColor(R.color.white);
        int pressedColor = getResources().getColor(R.color.grey);
        rfaContent = new RapidFloatingActionContentLabelList(getContext());

        rfaContent.setOnRapidFloatingActionContentLabelListListener(this);
        List<RFACLabelItem> items = new ArrayList<>();
        // The same white/grey icon colours and 14sp labels are shared by every item. The wrapper
        // values 0, 1 and 2 tag each item.
        Integer textSize = 14;
        items.add(new RFACLabelItem<Integer>()
                .setLabel("Add Team Member")
                .setResId(R.drawable.ic_team)
                .setIconNormalColor(normalColor)
                .setIconPressedColor(pressedColor)
                .setLabelSizeSp(textSize)
                .setWrapper(0)
        );
        items.add(new RFACLabelItem<Integer>()
                .setLabel("Edit Roles")
                .setResId(R.drawable.ic_roles)
                .setIconNormalColor(normalColor)
                .setIconPressedColor(pressedColor)
                .setLabelSizeSp(textSize)
                .setWrapper(1)
        );

        // The supervisor item appears only when all three conditions hold: small-business client,
        // multi-user subscription and admin user.
        if(AppProperties.isSmallBusinessClient() && multiUserSubscription && AppProperties.isUserAdmin(getContext())) {
            items.add(new RFACLabelItem<Integer>()
                    .setLabel("Add Supervisor")
                    .setResId(R.drawable.ic_menu_manage)
                    .setIconNormalColor(normalColor)
                    .setIconPressedColor(pressedColor)
                    .setLabelSizeSp(textSize)
                    .setWrapper(2)
            );
        }


        // Shadow radius and offset are given in dp and converted to pixels for the current screen
        // density.
        rfaContent
                .setItems(items)
                .setIconShadowRadius(ABTextUtil.dip2px(getContext(), 5))
                .setIconShadowColor(0xff888888)
                .setIconShadowDy(ABTextUtil.dip2px(getContext(), 5))
        ;

        rfabHelper = new RapidFloatingActionHelper(
                getContext(),
                rfaLayout,
                fab,
                rfaContent
        ).build();

    }


    /**
     * Items are matched by icon resource id, not by position, so the optional third item cannot
     * shift which dialog opens. Only the team and roles icons are handled here.
     */
    @Override
    public void onRFACItemLabelClick(int position, RFACLabelItem item) {

        // Collapses the expanded menu before the dialog opens.
        rfabHelper.toggleContent();
        if(item.getResId()== R.drawable.ic_roles) {
            // Switches to the first tab so the Team Members page is visible behind the dialog;
            // getTabAt returns null when no tab exists at that index.
            if(tabLayout.getTabAt(0)!=null){
                tabLayout.getTabAt(0).select();
            }
            showEditRoleScreen();
        }
        if(item.getResId()== R.drawable.ic_team) {
            if(tabLayout.getTabAt(0)!=null){
                tabLayout.getTabAt(0).select();
            }
            showAddMemberScreen();
        }
    }

    /**
     * Same dispatch as the label click, so tapping an item's icon or its label behaves the same
     * way.
     */
    @Override
    public void onRFACItemIconClick(int position, RFACLabelItem item) {
        rfabHelper.toggleContent();
        if(item.getResId()== R.drawable.ic_roles) {
            if(tabLayout.getTabAt(0)!=null){
                tabLayout.getTabAt(0).select();
            }
            showEditRoleScreen();
        }

        if(item.getResId()== R.drawable.ic_team) {
            if(tabLayout.getTabAt(0)!=null){
                tabLayout.getTabAt(0).select();
            }
            showAddMemberScreen();
        }
    }

    /**
     * Acts only when the supervisor panel is showing. It slides the list back to x = 0 over 200 ms
     * while the panel collapses into the floating button, then shows the button again once the
     * animation ends. addSupervisorLayout must already be assigned.
     */
    protected void closeAddSupervisorDialog() {
        if(addSupervisorLayout.getVisibility() == View.VISIBLE){
            ObjectAnimator translationX = ObjectAnimator.ofFloat(listLayout, "translationX", 0); //disappear back
            translationX.setDuration(200);
            translationX.start();
            Revealator.unreveal(addSupervisorLayout)
                    .to(fab)
                    .withCurvedTranslation()
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            fab.setVisibility(View.VISIBLE);
                        }
                    })
                    .start();
        }
    }

    public void showAddMemberScreen() {

        // Layout choice: enterprise with one unit and small-business clients get team_add_member;
        // enterprise with several units gets team_add_member_with_bu. Other client types set no
        // content view.
        final Dialog dialog = new Dialog(getContext(), R.style.Themedialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(AppProperties.isEnterpriseClient()){
            if(singleBusinessUnit){
                dialog.setContentView(R.layout.team_add_member);
            }
            else{
                dialog.setContentView(R.layout.team_add_member_with_bu);
            }
        }
        else if(AppProperties.isSmallBusinessClient()) {
            dialog.setContentView(R.layout.team_add_member);
        }
        // Window params are copied now but applied only after show at the end, giving a full-width
        // dialog whose height wraps its content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Back press and outside taps do not close it; only Cancel, the close icon or a successful
        // add dismiss it.
        dialog.setCancelable(false);
        if(AppProperties.isEnterpriseClient()) {
            // Stored in the shared field so the business-unit listener and the save handler below
            // can reach it.
            spinnerGroups = (Spinner) dialog.findViewById(R.id.spinnerGroups);
            if(!singleBusinessUnit) {
                BusinessUnitsDao businessUnitsDao = new BusinessUnitsDao(getContext());
                spinnerBusinessUnits = (Spinner) dialog.findViewById(R.id.spinnerBusinessUnits);
                // With sync required, the business-unit spinner is filled from AppProperties;
                // otherwise it is hidden, and the save-time business-unit check then skips it.
                if (AppProperties.isSyncRequired(getContext())) {
                    ArrayAdapter<Object> businessUnitsAdapter = AppProperties.getBusinessUnitsAdapter(getContext());
                    spinnerBusinessUnits.setAdapter(businessUnitsAdapter);
                } else {
                    spinnerBusinessUnits.setVisibility(View.GONE);
                }
                spinnerBusinessUnits.setSelection(Integer.MIN_VALUE, false);
                // Choosing a business unit maps its displayed name to a server id in
                // businessUnitFilter. A non-empty id enables the group spinner and reloads it with
                // that unit's groups, and a group choice in turn maps to groupId.
                spinnerBusinessUnits.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        businessUnitFilter = businessUnitsDao.getServerIdByName(adapterView.getItemAtPosition(i).toString());
                        if (businessUnitFilter.equals(""))
                            spinnerGroups.setEnabled(false);
                        else {
                            spinnerGroups.setEnabled(true);
                            spinnerGroups.setAdapter(AppProperties.getGroupsAdapter(getContext(),businessUnitFilter));
                            spinnerGroups.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    groupId = businessUnitsDao.getServerIdByName(adapterView.getItemAtPosition(i).toString());
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            } else {
                // With a single business unit the groups are loaded with a null unit argument.
                if (AppProperties.isSyncRequired(getContext())) {
                    spinnerGroups.setAdapter(AppProperties.getGroupsAdapter(getContext(), null));
                } else {
                    spinnerGroups.setVisibility(View.GONE);
                }
            }
        }
        final EditText edt_new_role = (EditText) dialog.findViewById(R.id.edt_new_role);
        final Spinner spn_roles = (Spinner) dialog.findViewById(R.id.spn_roles);
        // Existing roles come from the DAO query plus the shared where clause. Two entries are put
        // in front: a placeholder with value "" at index 0 and "Other" with value "-1" at index 1.
        // Real roles therefore start at index 2.
        List<LabelValueBean> categories = rolesDao.getDataLVB(rolesDao.QUERY_GET_ALL_LABEL_VALUE+AppProperties.getSelectWhereClause(getContext()));
        categories.add(0, new LabelValueBean("Job Role - Please select", ""));
        categories.add(1, new LabelValueBean("Other", "-1"));
        ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, categories.toArray());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_roles.setAdapter(adapter);
        spn_roles.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                LabelValueBean bean = (LabelValueBean) spn_roles.getSelectedItem();
                // Only "Other" reveals the free-text field for a new role name; any other choice
                // hides it again.
                if("-1".equalsIgnoreCase(bean.getValue())){
                    edt_new_role.setVisibility(View.VISIBLE);
                } else{
                    edt_new_role.setVisibility(View.GONE);
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }


        });
        final EditText etName = (EditText) dialog.findViewById(R.id.edt_selected_name);
        final Button addButton = (Button) dialog.findViewById(R.id.btn_add_member);
        final Button cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
        final ImageView closeIcon = (ImageView) dialog.findViewById(R.id.imv_close_pop_up);
        AppProperties.setButtonStateList(getContext(), addButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Checks run in order and stop at the first failure, leaving the dialog open: name, role
        // chosen, new-role text for "Other", a visible group spinner's value, then a visible
        // business-unit spinner's value.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String teamMemberName = etName.getText().toString().trim();
                LabelValueBean selectedRole  = (LabelValueBean)spn_roles.getSelectedItem();
                String roleId = selectedRole.getValue();
                if (teamMemberName.equals("")) {
                    Utils.openErrorDialog(getContext(), "Please enter Member Name");
                    return;
                }
                if (roleId.equals("")) {
                    Utils.openErrorDialog(getContext(), "Please select a Job Role");
                    return;
                }
                if(roleId.equals("-1") && AppProperties.isNull(edt_new_role.getText().toString())){
                    Utils.openErrorDialog(getContext(), "Please enter new Job Role name!");
                    return;
                }
                if(spinnerGroups != null && spinnerGroups.getVisibility() == View.VISIBLE && AppProperties.isNull(AppProperties.getGroupSpinnerValue(spinnerGroups))){
                    Utils.openErrorDialogWithTitle(getContext(), "Validation Error", "Please choose a department");
                    return;
                }
                if(spinnerBusinessUnits != null && spinnerBusinessUnits.getVisibility() == View.VISIBLE && AppProperties.isNull(AppProperties.getGroupSpinnerValue(spinnerBusinessUnits))){
                    Utils.openErrorDialogWithTitle(getContext(), "Validation Error", "Please choose a business unit");
                    return;
                }
                // Duplicate check is case-insensitive over every stored member, with parent -1 so
                // no index is skipped. Adding "john smith" when "John Smith" exists is refused.
                if (checkMemberName(teamMemberName, -1) == 1) {
                    Utils.openErrorDialog(getContext(), "You already have that name in the Database. Please add a middle initial to differentiate between the two Team Member Names");
                } else {
                    String userId = AppProperties.getUserId(getContext());
                    // This local shadows the groupId field: it is the visible group spinner's
                    // value, or "-1" when there is no visible group spinner.
                    String groupId;
                    if(spinnerGroups != null && spinnerGroups.getVisibility() == View.VISIBLE){
                       groupId = AppProperties.getGroupSpinnerValue(spinnerGroups);
                    } else {
                        groupId = "-1";
                    }
                    // For "Other", the role is inserted first so the member can reference its new
                    // id. If the insert does not return a positive id, roleId stays "-1".
                    if(roleId.equals("-1")){ // means other
                        long roleid = rolesDao.insertData(null, edt_new_role.getText().toString(),
                                "2010-01-01T00:00:00.000Z", "No", userId,
                                AppProperties.getUserCustomerId(getContext()),
                                AppProperties.NVL(businessUnitId, businessUnitFilter),groupId);
                        if(roleid > 0){
                            roleId = String.valueOf(roleid);
                            selectedRole = new LabelValueBean(edt_new_role.getText().toString(), roleId);
                        }
                    }
                    String dateString = AppProperties.convertDateToString(new Date());

                    // The member list and dialog are updated only when the insert returns a
                    // positive row id; otherwise the dialog stays open without a message.
                    long teamMemId = teamDao.insertData(null, teamMemberName, dateString, roleId, "No");
                    if(teamMemId > 0){
                        // Enterprise clients also pass business-unit and group details to the
                        // list; the two-argument call below runs for every client type.
                        if(AppProperties.isEnterpriseClient()) {
                            teamMembersFragment.addNewTeamMember(teamMemberName, selectedRole, businessUnitId, businessUnitFilter, groupId);
                        }
                        teamMembersFragment.addNewTeamMember(teamMemberName, selectedRole);
                        dialog.dismiss();
                    }
                }
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * One dialog serves both creating and renaming roles. The spinner's placeholder means "new
     * role"; any other entry renames that role. It shares the spinnerGroups field with the
     * add-member dialog.
     */
    public void showEditRoleScreen() {
        final Dialog dialog = new Dialog(getContext(), R.style.Themedialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.team_edit_role);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.setCancelable(false);

        final EditText etName = (EditText) dialog.findViewById(R.id.edt_selected_name);
        this.spinnerGroups = (Spinner) dialog.findViewById(R.id.spinnerGroups);
        // Enterprise clients get the group spinner only when sync is required, filled with the
        // groups of the fixed or chosen business unit; other clients hide it if the layout has
        // one.
        if(AppProperties.isEnterpriseClient()) {
            if (AppProperties.isSyncRequired(getContext())) {
                spinnerGroups.setAdapter(AppProperties.getGroupsAdapter(getContext(), AppProperties.NVL(AppProperties.NVL(this.businessUnitId, this.businessUnitFilter), null)));
            } else {
                spinnerGroups.setVisibility(View.GONE);
            }
        } else {
            if(spinnerGroups != null){
                spinnerGroups.setVisibility(View.GONE);
            }
        }

        final Spinner spn_roles = (Spinner) dialog.findViewById(R.id.spn_roles);
        // Only one placeholder is put in front here, with value "", so spinner position p maps to
        // DAO list index p - 1. This offset is used by the duplicate check below.
        List<LabelValueBean> categories = rolesDao.getDataLVB(rolesDao.QUERY_GET_ALL_LABEL_VALUE+AppProperties.getSelectWhereClause(getContext()));
        categories.add(0, new LabelValueBean("Job Role - enter new role name below", ""));
        ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, categories.toArray());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_roles.setAdapter(adapter);
        spn_roles.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                LabelValueBean selectedItem = (LabelValueBean) spn_roles.getSelectedItem();
                // Placeholder selected: clear the name and reset any visible group spinner. An
                // existing role selected: copy its name into the field and select its stored
                // group_id, read from the job role table by id.
                if (selectedItem.getValue().equals("")) {
                    etName.setText("");
                    if(spinnerGroups != null && spinnerGroups.getVisibility() == View.VISIBLE)
                        spinnerGroups.setSelection(0);
                } else {
                    etName.setText(selectedItem.getLabel());
                    if(spinnerGroups != null && spinnerGroups.getVisibility() == View.VISIBLE){
                        int spinnerValue = AppProperties.getGroupIndexById(commonDao.getColumnValue(JobRoleDao.TABLE_NAME, "group_id", "id="+selectedItem.getValue()));
                        spinnerGroups.setSelection(spinnerValue);
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        final Button addButton = (Button) dialog.findViewById(R.id.btn_add_member);
        final Button cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
        final ImageView closeIcon = (ImageView) dialog.findViewById(R.id.imv_close_pop_up);
        AppProperties.setButtonStateList(getContext(), addButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Empty name is refused. The duplicate check skips the role being edited via position - 1.
        // For example, selecting spinner position 3 skips DAO index 2, so a role can keep its own
        // name or change its case. On the placeholder the skip is -1, and every name counts.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String memberName = etName.getText().toString().trim();
                LabelValueBean selectedItem = (LabelValueBean) spn_roles.getSelectedItem();
                if (memberName.equals("")) {
                    Utils.openErrorDialog(getContext(), "Please enter new Job Role name");
                    return;
                } else if (checkRoleName(memberName,spn_roles.getSelectedItemPosition() - 1) == 1) {
                    Utils.openErrorDialog(getContext(), "You already have that Job Role in the Database.");
                } else if (AppProperties.isEnterpriseClient() && spinnerGroups.getVisibility() == View.VISIBLE
                        && AppProperties.isNull(AppProperties.getGroupSpinnerValue(spinnerGroups))) {
                    Utils.openErrorDialogWithTitle(getContext(), "Validation Error", "Please choose a group");
                } else {
                    // Role timestamps use the ISO converter, unlike the member insert in the add
                    // dialog.
                    String dateString = AppProperties.convertDateToStringISO(new Date());
                    String userId = AppProperties.getUserId(getContext());
                    // A new role takes its group from the visible spinner, falling back to the
                    // shared groupId field. An existing role is updated with the new name only.
                    if(selectedItem.getValue().equals("")) {
                        String roleGroupId = (spinnerGroups != null && spinnerGroups.getVisibility() == View.VISIBLE)
                                ? AppProperties.getGroupSpinnerValue(spinnerGroups) : groupId;
                        rolesDao.insertData(null, memberName, dateString, "No", userId, AppProperties.getUserCustomerId(getContext()), AppProperties.NVL(businessUnitId, businessUnitFilter), roleGroupId);
                    } else {
                        rolesDao.updateDataLazy(selectedItem.getValue(), memberName);
                    }
                    // When sync is required, SyncService is started after each save.
                    if(AppProperties.isSyncRequired(getContext())) {
                        getActivity().startService(new Intent(getContext(), SyncService.class));
                    }
                    // Rebuilds the role list and its adapter from the same array, without a
                    // placeholder, so adapter positions match rolesList indices as
                    // updateTeamMemberRole expects.
                    rolesList = rolesDao.getDataLVB(rolesDao.QUERY_GET_ALL_LABEL_VALUE +AppProperties.getSelectWhereClause(getContext()));
                    jobRolesAdapter = new ArrayAdapter(getContext(),
                            android.R.layout.simple_spinner_item, rolesList.toArray());
                    jobRolesAdapter
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    jobRolesAdapter.notifyDataSetChanged();
                    // Anchored to this fragment's root view, not the dialog.
                    Snackbar.make(TeamManagementFragment.this.getView(), "Job Role Saved Successfully", Snackbar.LENGTH_SHORT).show();
                    teamMembersFragment.addNewJobRole(selectedItem, memberName);
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Returns 1 when any stored member's label equals result ignoring case, skipping list index
     * parent; otherwise 0. Pass -1 to skip nothing.
     */
    int checkMemberName(String result, int parent) {
        List<LabelValueBean> teamMembers = teamDao.getDataLVB(teamDao.QUERY_GET_ALL_LABEL_VALUE+AppProperties.getSelectWhereClause(getContext()));
        for (int i = 0; i < teamMembers.size(); i++) {
            if (i != parent && result.equalsIgnoreCase(teamMembers.get(i).getLabel())) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Same rule as checkMemberName, but over job roles. parent is the DAO list index of the role
     * being edited, or -1 for none.
     */
    int checkRoleName(String result, int parent) {
        List<LabelValueBean> teamMembers = rolesDao.getDataLVB(rolesDao.QUERY_GET_ALL_LABEL_VALUE+AppProperties.getSelectWhereClause(getContext()));
        for (int i = 0; i < teamMembers.size(); i++) {
            if (i != parent && result.equalsIgnoreCase(teamMembers.get(i).getLabel())) {
                return 1;
            }
        }
        return 0;
    }
    /**
     * Puts the shared role adapter on the given spinner and selects the entry whose value equals
     * selectedJobRoleId. k counts entries until the match, so a match at rolesList index 4 selects
     * position 4. With no id, or no match, the selection is left unchanged.
     */
    private void updateTeamMemberRole(Spinner spnTeamMemberRole, String selectedJobRoleId) {

        spnTeamMemberRole.setAdapter(jobRolesAdapter);
        if (!AppProperties.isNull(selectedJobRoleId)) {
            int k = 0;
            boolean findPos = false;
            for (LabelValueBean label : rolesList) {
                if (label.getValue().equals(selectedJobRoleId)) {
                    findPos = true;
                    break;
                }
                k++;
            }
            if (findPos == true) {
                spnTeamMemberRole.setSelection(k);
            }
        }
    }
     /**
      * Keeps pages and titles in two parallel lists, so addFragment must append to both to keep
      * position i pointing at the matching title.
      */
     class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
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
    }
}
