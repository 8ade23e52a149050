/*
 * Lets the user add, rename and delete work areas, sites and companies held in local database
 * tables, one kind at a time. The integer selectedTab (1 work area, 2 site, 3 company) decides
 * which DAO fills the name spinner, which table save and delete touch, and which default picture
 * is shown. updateTAbInfo changes the tab and then rebuilds the list through populateListItems.
 * For enterprise clients, the group and business-unit spinners supply the department id and
 * business-unit filter stored with new rows. When AppProperties reports that sync is required,
 * saves and deletes start SyncService after writing, and deletes use the lazy DAO call instead of
 * a direct table delete.
 */
package com.valsabex.tst.mobile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.valsabex.tst.beans.LabelValueBean;
import com.valsabex.tst.beans.LabelValueSelectBean;
import com.valsabex.tst.cache.ImageLoader;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.common.Utils;
import com.valsabex.tst.database.BusinessUnitsDao;
import com.valsabex.tst.database.ClientDao;
import com.valsabex.tst.database.CommonDao;
import com.valsabex.tst.database.SitesDao;
import com.valsabex.tst.database.WorkAreaDao;
import com.valsabex.tst.sync.SyncService;
import com.valsabex.tst.ui.ActionItem;
import com.valsabex.tst.ui.QuickAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Views and listeners are bound in onActivityCreated, and onClick, saveInfo and deleteInfo all
 * read those view fields, so they only work once that method has run.
 */
public class CompanyFragment extends Fragment implements View.OnClickListener {

    Spinner spnCompanyName;
    EditText edtSelectedName;
    ImageView btnAddCompany, btnAddSite, btnAddWorkArea;
    Button btnSave, btnDelete;

    int selectedTab = 3; // 1 - Work Area, 2 - Site, 3 - Company
    /**
     * Holds the name spinner's items in the same order, with the "Add New" placeholder at index 0,
     * so a spinner position is also an index into this list; checkMemberName depends on that.
     */
    private List<LabelValueBean> dataList;
    ClientDao cDao;
    SitesDao sDao;
    WorkAreaDao wDao;
    CommonDao commonDao;
    /**
     * Taken from the "fromCreate" argument in onActivityCreated; it stays false when the fragment
     * has no arguments.
     */
    boolean fromCreate = false;
    QuickAction qAction;
    ImageLoader imageLoader;
    ImageView imvCompanyPic;
    DrawerLayout mDrawer;
    boolean smbClient;
    boolean enterpriseClient;
    boolean singleBusinessUnit;
    Spinner spinnerGroups, spinnerBusinessUnits;
    /**
     * Server id of the chosen business unit, set only by the business-unit spinner listener; until
     * then it is null and is passed as null to every insert.
     */
    String businessUnitFilter = null;
    /**
     * Keeps "-1" unless onCreate finds exactly one stored business unit, in which case it takes
     * that unit's value.
     */
    String businessUnitId = "-1";
    ImageView btnCompInfo;
    List<String> businessUnitsNamesList;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        enterpriseClient = AppProperties.isEnterpriseClient();
        smbClient = AppProperties.isSmallBusinessClient();

        Bundle bundle = getArguments();
        if (enterpriseClient) {

            BusinessUnitsDao dao = new BusinessUnitsDao(getContext());
            // SQLite check
            List<LabelValueSelectBean> businessUnitsList2 = dao.getAllBusinessUnits();


            // Exactly one stored business unit makes this true; an empty list or several units go
            // to the else branch below.
            singleBusinessUnit = businessUnitsList2.size() == 1 ? true : false;

            if (singleBusinessUnit) {
                // Single business unit. get the businessUnitId from the first item in the list.
                businessUnitId = businessUnitsList2.get(0).getValue();
            } else {
                // businessUnitFilter is null
                singleBusinessUnit = true;
            }
        }
        // DAOs and the image loader are built here so they exist before onActivityCreated loads
        // the logo and fills the list for the first time.
        cDao = new ClientDao(getContext());
        sDao = new SitesDao(getContext());
        wDao = new WorkAreaDao(getContext());
        commonDao = new CommonDao(getContext());
        imageLoader = new ImageLoader(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout with the business-unit spinner is used only when the client is enterprise and
        // singleBusinessUnit is false, the same case in which onActivityCreated looks up
        // spinnerBusinessUnits.
        int resource = enterpriseClient && !singleBusinessUnit ? R.layout.fragment_location_with_bu : R.layout.fragment_location;
        return inflater.inflate(resource, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle("Locations");
        // Declared final because the business-unit listener below captures it to turn a selected
        // name into a server id.
        final BusinessUnitsDao businessUnitsDao = new BusinessUnitsDao(getContext());
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        AppProperties.setButtonStateList(getContext(), getActivity().findViewById(R.id.btn_save_company_info));


        // When AppProperties.isNull says there is a brand logo URL, the image loader shows it with
        // clear_image as the placeholder; otherwise branding hides the logo and no branding shows
        // the default icon.
        String logoUrl = AppProperties.brandLogo(getContext());
        if (!AppProperties.isNull(logoUrl)) {
            // Replace image with brand image
            ImageView image2 = (ImageView) getView().findViewById(R.id.jsaCloudLogo);
            imageLoader.DisplayImage(logoUrl, getActivity(), image2, R.drawable.clear_image);
        } else {
            // Get the default JSA Logo
            ImageView image2 = (ImageView) getView().findViewById(R.id.jsaCloudLogo);

            if (AppProperties.hasBrandig(getContext())) {
                // hide the image
                image2.setVisibility(View.GONE);
            } else {
                image2.setImageResource(R.drawable.jsaicon);
            }
        }

        // Both enterprise branches bind spinnerGroups, which saveInfo and the name spinner
        // listener read whenever enterpriseClient is true.
        if (enterpriseClient) {
            if (singleBusinessUnit) {
                // Check if sync is required
                spinnerGroups = (Spinner) getView().findViewById(R.id.spinnerGroups);
                // A hidden groups spinner makes saveInfo skip the department check and store group
                // id "-1" on new rows.
                if (AppProperties.isSyncRequired(getContext())) {
                    // Sync is required.
                    spinnerGroups.setAdapter(AppProperties.getGroupsAdapter(getContext(), businessUnitFilter));
                } else {
                    // Hide groups spinner
                    spinnerGroups.setVisibility(View.GONE);
                }
            } else {
                // There are multiple business units and businessUnitFilter is null.
                spinnerGroups = (Spinner) getView().findViewById(R.id.spinnerGroups);
                // Get the business unit spinner
                spinnerBusinessUnits = (Spinner) getView().findViewById(R.id.spinnerBusinessUnits);
                // Check if sync is required
                if (AppProperties.isSyncRequired(getContext())) {
                    // Setup the business unit spinners.
                    ArrayAdapter<Object> buAdapter = AppProperties.getBusinessUnitsAdapter(getContext());
                    spinnerBusinessUnits.setAdapter(buAdapter);
                } else {
                    // hide the business units
                    spinnerBusinessUnits.setVisibility(View.GONE);
                }


                // Choosing a business unit decides which groups the department spinner offers, so
                // a department is always picked within the chosen unit.
                spinnerBusinessUnits.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
                        // Set businessUnitFilter. Use this only to store and retrieve data.
                        businessUnitFilter = businessUnitsDao.getServerIdByName(parent.getItemAtPosition(position).toString());
                        // set Adapter here on spinnerGroups
                        if (businessUnitFilter.equals("")) {
                            // An empty server id for the chosen name disables the groups spinner
                            // and leaves its current adapter in place.
                            spinnerGroups.setEnabled(false);
                        } else {
                            spinnerGroups.setEnabled(true);
                            // Groups are reloaded for the chosen unit's server id each time the
                            // unit changes.
                            spinnerGroups.setAdapter(AppProperties.getGroupsAdapter(getContext(), businessUnitFilter));
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        }
        // getArguments() can return null, and calling getBoolean on null throws; the catch turns
        // that, or any other lookup failure, into false.
        try {
            fromCreate = getArguments().getBoolean("fromCreate");
        } catch (Exception e) {
            fromCreate = false;
        }
        spnCompanyName = (Spinner) getView().findViewById(R.id.spn_comapny_name);
        edtSelectedName = (EditText) getView().findViewById(R.id.edt_selected_name);
        imvCompanyPic = (ImageView) getView().findViewById(R.id.imv_company_pic);
        btnAddCompany = (ImageView) getView().findViewById(R.id.btnCompany);
        btnAddSite = (ImageView) getView().findViewById(R.id.btnSites);
        btnAddWorkArea = (ImageView) getView().findViewById(R.id.btnWorkArea);
        btnSave = (Button) getView().findViewById(R.id.btn_save_company_info);
        btnDelete = (Button) getView().findViewById(R.id.btn_delete_company_info);


        btnAddCompany.setOnClickListener(this);
        btnAddSite.setOnClickListener(this);
        btnAddWorkArea.setOnClickListener(this);
        imvCompanyPic.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        // Starts on the company tab (3); updateTAbInfo sets the icons and picture and fills the
        // spinner for that tab.
        updateTAbInfo(3);

        populateListItems();
        // Builds the help popup with a single instruction item; the question icon's listener shows
        // it anchored to the tapped view.
        qAction = new QuickAction(getContext());
        ActionItem addItem = new ActionItem(1, "Click on one of the three buttons to start Adding or Editing details for your Company, Site or Work Area.", null);

        qAction.addActionItem(addItem);
        View v = getView().findViewById(R.id.questionIcon);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                qAction.show(view);
            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Clearing the menu removes any items the activity adds while this fragment is shown;
        // onResume calls invalidateOptionsMenu so the menu is prepared again and this runs.
        menu.clear();

    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().invalidateOptionsMenu();
    }

    /**
     * imvCompanyPic is also registered with this listener, but its id matches none of these
     * branches, so a tap on it does nothing here.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnWorkArea) {
            updateTAbInfo(1);
        } else if (v.getId() == R.id.btnSites) {
            updateTAbInfo(2);
        } else if (v.getId() == R.id.btnCompany) {
            updateTAbInfo(3);
        } else if (v.getId() == R.id.btn_save_company_info) {
            saveInfo();
        } else if (v.getId() == R.id.btn_delete_company_info) {
            deleteInfo();
        }
    }

    /**
     * Modes 1, 2 and 3 highlight the matching tab icon, set selectedTab and show that kind's
     * default picture; any other mode changes nothing visible but still rebuilds the list for the
     * current tab.
     */
    void updateTAbInfo(int mode) {
        switch (mode) {
            case 1:
                btnAddWorkArea.setImageResource(R.drawable.workareaselected);
                btnAddSite.setImageResource(R.drawable.sitedeselected);
                btnAddCompany.setImageResource(R.drawable.companydeselected);
                selectedTab = 1;
                imvCompanyPic.setImageResource(R.drawable.work_default);
                break;
            case 2:
                btnAddWorkArea.setImageResource(R.drawable.workareadeselected);
                btnAddSite.setImageResource(R.drawable.siteselected);
                btnAddCompany.setImageResource(R.drawable.companydeselected);
                selectedTab = 2;
                imvCompanyPic.setImageResource(R.drawable.site_default);
                break;
            case 3:

                btnAddWorkArea.setImageResource(R.drawable.workareadeselected);
                btnAddSite.setImageResource(R.drawable.sitedeselected);
                btnAddCompany.setImageResource(R.drawable.companyselected);
                selectedTab = 3;
                imvCompanyPic.setImageResource(R.drawable.jsaicon);
                break;
            default:
                break;
        }
        populateListItems();
    }

    /**
     * Rebuilds dataList and a new spinner adapter from the current tab's table on every call,
     * prepending an "Add New <tab>" entry whose value is empty. Setting a new adapter moves the
     * selection back to position 0, which is why saveInfo's update path restores the position
     * afterwards.
     */
    void populateListItems() {
        dataList = null;
        if (dataList == null)
            dataList = new ArrayList<LabelValueBean>();
        // The nested ternary picks the source: 1 reads work areas, 2 reads sites, any other value
        // reads companies. Example: selectedTab 2 with two stored sites gives three entries after
        // the next line, the placeholder first.
        dataList.addAll(selectedTab == 1 ? wDao.getDataLVB(WorkAreaDao.QUERY_GET_ALL) : selectedTab == 2 ? sDao.getDataLVB(SitesDao.QUERY_GET_ALL) : cDao.getDataLVB(ClientDao.QUERY_GET_ALL));
        dataList.add(0, new LabelValueBean("Add New " + getTabName(selectedTab), ""));

        // Container Adapter
        ArrayAdapter<?> adp = new ArrayAdapter<Object>(getContext(), android.R.layout.simple_spinner_item, dataList.toArray());
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnCompanyName.setAdapter(adp);

        spnCompanyName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                final LabelValueBean bean = (LabelValueBean) spnCompanyName.getSelectedItem();
                // An empty value marks the placeholder, so the name field is cleared for a new
                // entry and a visible groups spinner is reset to its first row.
                if (bean.getValue().equals("")) {
                    edtSelectedName.setText("");
                    edtSelectedName.setHint("Enter " + getTabName(selectedTab) + " Name");
                    if (enterpriseClient && spinnerGroups.getVisibility() == View.VISIBLE) {
                        spinnerGroups.setSelection(0);
                    }
                } else {
                    // An existing row puts its label in the name field and moves a visible groups
                    // spinner to that row's department.
                    edtSelectedName.setText(bean.getLabel());
                    // Switch the group to the group selected the selected item.
                    if (enterpriseClient && spinnerGroups.getVisibility() == View.VISIBLE) {
                        // The row's dept_id is read from the current tab's table with a where
                        // clause built from the bean's value, then AppProperties.getGroupIndexById
                        // turns it into a spinner position.
                        String groupId;
                        if (selectedTab == 1) {
                            // Work area tab selected.
                            // Get groupId for the work area id.
                            groupId = commonDao.getColumnValue(WorkAreaDao.TABLE_NAME, "dept_id", "id=" + bean.getValue());
                            spinnerGroups.setSelection(AppProperties.getGroupIndexById(groupId));
                        } else if (selectedTab == 2) {
                            // Site
                            groupId = commonDao.getColumnValue(SitesDao.TABLE_NAME, "dept_id", "id=" + bean.getValue());
                            spinnerGroups.setSelection(AppProperties.getGroupIndexById(groupId));
                        } else if (selectedTab == 3) {
                            groupId = commonDao.getColumnValue(ClientDao.TABLE_NAME, "dept_id", "id=" + bean.getValue());
                            spinnerGroups.setSelection(AppProperties.getGroupIndexById(groupId));
                        }
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }

    /**
     * Deletion needs a real row rather than the placeholder, a passed permission check against the
     * row's creatorId, and then a Yes in the confirmation dialog.
     */
    void deleteInfo() {
        final LabelValueBean temp = (LabelValueBean) spnCompanyName.getSelectedItem();

        String value = temp.getValue();
        if (value.equalsIgnoreCase("")) {
            Utils.openErrorDialog(getContext(), "Please select a " + getTabName(selectedTab) + " to delete!");
        } else {
            // Reads the creatorId column of the selected row from the table that matches the
            // current tab.
            String tabCreatorId = "";
            if (selectedTab == 1) {
                tabCreatorId = commonDao.getColumnValue(WorkAreaDao.TABLE_NAME, "creatorId", "id=" + temp.getValue());
            }
            if (selectedTab == 2) {
                tabCreatorId = commonDao.getColumnValue(SitesDao.TABLE_NAME, "creatorId", "id=" + temp.getValue());
            }

            if (selectedTab == 3) {
                tabCreatorId = commonDao.getColumnValue(ClientDao.TABLE_NAME, "creatorId", "id=" + temp.getValue());
            }
            if (!AppProperties.isDeletePermission(getContext(), tabCreatorId)) {
                Utils.openErrorDialogWithTitle(getContext(), "Delete Failed", "You do not have permission to delete this item!");
                return;
            }

            AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
            alert.setTitle("Are You sure want to delete?");
            alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // With sync required the row goes through the tab's lazy delete, SyncService
                    // is started, and the list is rebuilt before the message is shown.
                    if(AppProperties.isSyncRequired(getContext())){// We need to use service
                        if (selectedTab == 1) {
                            wDao.deleteDataLazy(temp.getValue());
                            getActivity().startService(new Intent(getContext(), SyncService.class));
                            populateListItems();
                            Utils.openErrorDialog(getContext(), getTabName(selectedTab) + " Successfully deleted!");
                        }
                        if (selectedTab == 2) {
                            sDao.deleteDataLazy(temp.getValue());
                            getActivity().startService(new Intent(getContext(), SyncService.class));
                            populateListItems();
                            Utils.openErrorDialog(getContext(), getTabName(selectedTab) + " Successfully deleted!");
                        }
                        if (selectedTab == 3) {
                            cDao.deleteDataLazy(temp.getValue());
                            getActivity().startService(new Intent(getContext(), SyncService.class));
                            populateListItems();
                            Utils.openErrorDialog(getContext(), getTabName(selectedTab) + " Successfully deleted!");
                        }
                    }else{ // No need to use services.
                        // Without sync the row is removed from its table by id; the name field is
                        // cleared because the rebuilt list has selected the placeholder again.
                        if (selectedTab == 1) {
                            commonDao.deleteData(WorkAreaDao.TABLE_NAME, "id=" +temp.getValue());
                        }
                        if (selectedTab == 2) {
                            commonDao.deleteData(SitesDao.TABLE_NAME, "id=" + temp.getValue());
                        }
                        if (selectedTab == 3) {
                            commonDao.deleteData(ClientDao.TABLE_NAME, "id=" + temp.getValue());
                        }
                        populateListItems();
                        edtSelectedName.setText("");
                        Utils.openErrorDialog(getContext(), getTabName(selectedTab) + " Info has deleted successfully ");
                        dialog.dismiss();
                    }
                }
            });
            alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                // close the dialog when the No button is clicked
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            alert.show();
        }
    }

    /**
     * Returns 1 when any dataList label other than the one at index equals name ignoring case,
     * otherwise 0; index -1 compares every entry, and the placeholder at index 0 is compared as
     * well. Example: labels "Add New Site", "North", "South" with name "south" and index 1 give 1,
     * while the same name with index 2 gives 0.
     */
    int checkMemberName(String name, int index) {
        for (int i = 0; i < dataList.size(); i++) {
            if (i != index) {
                if (name.equalsIgnoreCase(dataList.get(i).getLabel())) {
                    return 1;
                }
            }
        }

        return 0;
    }

    /**
     * Checks that a name is entered, and for enterprise clients that any visible department and
     * business-unit spinners have a choice, then inserts when the placeholder is selected and
     * renames the selected row otherwise.
     */
    void saveInfo() {
        if (getTextValue(edtSelectedName).equals("")) {
            Utils.openErrorDialogWithTitle(getContext(), "Validation Error", "Please enter " + getTabName(selectedTab) + " Name");
            return;
        }
        if (enterpriseClient) {
            if (spinnerGroups.getVisibility() == View.VISIBLE && AppProperties.isNull(AppProperties.getGroupSpinnerValue(spinnerGroups))) {
                Utils.openErrorDialogWithTitle(getContext(), "Validation Error", "Please choose a department");
                return;
            }
            // spinnerBusinessUnits is only looked up in the multiple-business-unit case, so the
            // null check keeps this test from running in every other case.
            if (spinnerBusinessUnits != null && spinnerBusinessUnits.getVisibility() == View.VISIBLE && AppProperties.isNull(AppProperties.getGroupSpinnerLabel(spinnerBusinessUnits))) {
                Utils.openErrorDialogWithTitle(getContext(), "Validation Error", "Please choose a business unit");
                return;
            }
        }
        final LabelValueBean bean = (LabelValueBean) spnCompanyName.getSelectedItem();

        if (bean.getValue().equalsIgnoreCase("")) {
            // A new entry is compared against all names (-1) because no existing row is being
            // edited.
            if (checkMemberName(getTextValue(edtSelectedName), -1) == 1) {
                Utils.openErrorDialog(getContext(), "You already have that name in the Database. Please choose different name");
                return;
            } else {
                if (selectedTab == 1) {
                    // get CustomerId
                    String customerId = AppProperties.getUserCustomerId(getContext());
                    String userId = AppProperties.getUserId(getContext());
                    // The group id falls back to "-1" for non-enterprise clients or when the
                    // groups spinner is hidden.
                    String groupId = enterpriseClient ? (spinnerGroups.getVisibility() == View.VISIBLE ? AppProperties.getGroupSpinnerValue(spinnerGroups) : "-1") : "-1";
                    // The row is written with null first, a fixed timestamp, "No", the user's
                    // customer and user ids, businessUnitFilter (null until a unit is chosen), the
                    // group id and "-1"; SyncService starts only when sync is required.
                    wDao.insertData(null, getTextValue(edtSelectedName), "2010-01-01T00:00:00.000Z", "No", customerId, businessUnitFilter, userId, groupId, "-1");
                    if(AppProperties.isSyncRequired(getContext())) {
                        getActivity().startService(new Intent(getContext(), SyncService.class));
                    }
                    populateListItems();
                    Utils.openErrorDialog(getContext(), getTabName(selectedTab) + " Successfully Saved");
                }
                if (selectedTab == 2) {
                    // get CustomerId
                    String customerId = AppProperties.getUserCustomerId(getContext());
                    String userId = AppProperties.getUserId(getContext());
                    String groupId = enterpriseClient ? (spinnerGroups.getVisibility() == View.VISIBLE ? AppProperties.getGroupSpinnerValue(spinnerGroups) : "-1") : "-1";
                    sDao.insertData(null, getTextValue(edtSelectedName), "2010-01-01T00:00:00.000Z", "No", customerId, businessUnitFilter, userId, groupId, "-1");
                    if(AppProperties.isSyncRequired(getContext())) {
                        getActivity().startService(new Intent(getContext(), SyncService.class));
                    }
                    populateListItems();
                    Utils.openErrorDialog(getContext(), getTabName(selectedTab) + " Successfully Saved");
                }
                if (selectedTab == 3) {
                    // get CustomerId
                    String customerId = AppProperties.getUserCustomerId(getContext());
                    String userId = AppProperties.getUserId(getContext());
                    String groupId = enterpriseClient ? (spinnerGroups.getVisibility() == View.VISIBLE ? AppProperties.getGroupSpinnerValue(spinnerGroups) : "-1") : "-1";
                    // Company rows get the same values as work areas and sites, but without the
                    // trailing "-1" argument.
                    cDao.insertData(null, getTextValue(edtSelectedName), "2010-01-01T00:00:00.000Z", "No", customerId, businessUnitFilter, userId, groupId);
                    if(AppProperties.isSyncRequired(getContext())) {
                        getActivity().startService(new Intent(getContext(), SyncService.class));
                    }
                    populateListItems();
                    Utils.openErrorDialog(getContext(), getTabName(selectedTab) + " Successfully Saved");
                }
            }
        } else {
            // Editing skips the row's own position, so saving the same name or only changing its
            // case is not reported as a duplicate.
            if (checkMemberName(getTextValue(edtSelectedName), spnCompanyName.getSelectedItemPosition()) == 1) {
                Utils.openErrorDialog(getContext(), "You already have that name in the Database. Please choose different name");
                return;
            } else {

                if (selectedTab == 1) {
                    wDao.updateDataLazy(bean.getValue(), getTextValue(edtSelectedName));
                    // The position is saved before populateListItems replaces the adapter and is
                    // set again afterwards, so the same position is still selected after the
                    // rename.
                    int selectedPos = spnCompanyName.getSelectedItemPosition();
                    populateListItems();
                    spnCompanyName.setSelection(selectedPos);
                    Utils.openErrorDialog(getContext(), getTabName(selectedTab) + " Successfully Saved");
                } else if (selectedTab == 2) {
                    sDao.updateDataLazy(bean.getValue(), getTextValue(edtSelectedName));
                    int selectedPos = spnCompanyName.getSelectedItemPosition();
                    populateListItems();
                    spnCompanyName.setSelection(selectedPos);
                    Utils.openErrorDialog(getContext(), getTabName(selectedTab) + " Successfully Saved");
                } else if (selectedTab == 3) {
                    cDao.updateDataLazy(bean.getValue(), getTextValue(edtSelectedName));
                    int selectedPos = spnCompanyName.getSelectedItemPosition();
                    populateListItems();
                    spnCompanyName.setSelection(selectedPos);
                    Utils.openErrorDialog(getContext(), getTabName(selectedTab) + " Successfully Saved");
                }
            }
        }
    }

    /**
     * A null box gives ""; otherwise surrounding whitespace is trimmed, so a name of only spaces
     * fails the empty-name check in saveInfo.
     */
    private String getTextValue(EditText edtBox) {
        if (edtBox == null) {
            return "";
        }
        return edtBox.getText().toString().trim();
    }

    /**
     * Tabs 1 to 3 map to the names used in hints and messages; any other value gives an empty
     * string.
     */
    private String getTabName(int tab) {
        if (tab == 1) {
            return "Work Area";
        } else if (tab == 2) {
            return "Site";
        } else if (tab == 3) {
            return "Company";
        } else {
            return "";
        }
    }
}
