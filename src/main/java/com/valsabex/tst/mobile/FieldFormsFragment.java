/*
 * Runs the home screen: it handles login, logout and business-unit selection, and shows a
 * two-column grid of form types. A HomeViewModel scoped to the host activity supplies login state,
 * user and business-unit LiveData, and performs login, logout, username checks and password
 * resets; the fragment observes the results and switches views. Login starts from the login button
 * or the logout menu item, passes through a prompt and an optional accounts-permission request
 * that prefills the email, then opens a dialog that checks the username before offering login or
 * registration. The host must implement AccountControlInterface, which is cast in onAttach and
 * used to show or hide navigation. onActivityCreated wires everything up and relies on the views
 * found in onCreateView.
 */
package com.valsabex.tst.mobile;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.snackbar.Snackbar;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.common.AppSharedPreference;
import com.valsabex.tst.common.LoginDialogInterface;
import com.valsabex.tst.common.Utils;
import com.valsabex.tst.factory.ViewModelFactory;
import com.valsabex.tst.mobile.dialog.DialogBusinessUnit;
import com.valsabex.tst.mobile.forms.SafetyFormListActivity;
import com.valsabex.tst.model.BusinessUnit;
import com.valsabex.tst.model.EnterpriseUser;
import com.valsabex.tst.ui.list.MainMenuItem;
import com.valsabex.tst.viewmodel.HomeViewModel;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.listeners.OnClickListener;

import dagger.android.support.AndroidSupportInjection;

import javax.inject.Inject;

public class FieldFormsFragment extends Fragment {
    /**
     * Request codes matched in onRequestPermissionsResult; REQUEEST_GET_ACCOUNTS is the code this
     * fragment passes to requestPermissions.
     */
    final int REQUEST_WRITE_EXTERNAL_STORAGE = 222;
    final int REQUEEST_GET_ACCOUNTS = 333;
    String TAG = "HOME";
    @Inject
    public ViewModelFactory viewModelFactory;
    HomeViewModel viewModel;
    ProgressDialog pd;
    /**
     * Holds the builder created by showErrorDialog; onDestroy drops the reference.
     */
    private AlertDialog.Builder builder;

    /**
     * shadowWindow and upgradeMessage are looked up in checkLaunchCount, not onCreateView, so they
     * stay null until onActivityCreated has reached that call.
     */
    private RelativeLayout buttonLogin, shadowWindow;
    private Dialog registerDialog;
    private TextView upgradeMessage;

    // 3 layouts
    private MaterialCardView userInfoLayout;
    private RelativeLayout departmentSelector;
    private ContentLoadingProgressBar progressBar;

    /**
     * The host activity, cast in onAttach; used to show navigation after login and hide it after
     * logout.
     */
    private AccountControlInterface accountControl;
    /**
     * Filled once in initExpandableList from viewModel.getMainMenuItems().
     */
    private FastItemAdapter<MainMenuItem> mainMenuRvAdapter;
    private RecyclerView mainMenuRv;

    // For Business Unit & Sub Unit
    private TextView userNameTv;
    private TextView businessUnitNameTv;
    private TextView departmentNameTv;
    private TextView teamMemberCount;

    private Button upgradeButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this flag the fragment manager never calls onCreateOptionsMenu, and the logout
        // item would not appear.
        setHasOptionsMenu(true);

        // Injection must come first, because the next line needs the injected viewModelFactory.
        AndroidSupportInjection.inject(this);
        // Scoping to getActivity() rather than this gives every fragment of the same activity one
        // shared HomeViewModel instance.
        viewModel = ViewModelProviders.of(getActivity(), viewModelFactory).get(HomeViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.home_fragment, container, false);

        upgradeButton = root.findViewById(R.id.btnUpgrade);

        buttonLogin = (RelativeLayout) root.findViewById(R.id.buttonLogin);
        progressBar = root.findViewById(R.id.loading_user);

        userInfoLayout = root.findViewById(R.id.user_info);
        departmentSelector = root.findViewById(R.id.business_unit_select);

        userNameTv = root.findViewById(R.id.user_name_label);
        businessUnitNameTv = root.findViewById(R.id.business_unit_label);
        departmentNameTv = root.findViewById(R.id.sub_unit_label);
        teamMemberCount = root.findViewById(R.id.team_members_label);
        return root;
    }

    // This is hit when user logs out to reset displayed info
    private void clearBusinessUnitLabel() {
        // Hides the user card, puts placeholder text in the labels and points the card's click at
        // the login flow instead of the business-unit picker set by the observer in
        // onActivityCreated.
        userInfoLayout.setVisibility(View.GONE);
        departmentSelector.setVisibility(View.VISIBLE);
        userNameTv.setText("No active user");
        businessUnitNameTv.setText("Tap to log in");
        departmentNameTv.setText("");
        teamMemberCount.setText("");
        teamMemberCount.setVisibility(View.INVISIBLE);
        userInfoLayout.setOnClickListener(v-> showLoginDialog());
    }

    /**
     * Chooses the email that prefills the login dialog. If GET_ACCOUNTS is denied, no email is
     * stored and no rationale is due, it explains the need and requests the permission. If the
     * permission is denied in any other case, it opens an empty dialog, even when an email is
     * stored. If the permission is granted, it uses the stored email or first finds one among the
     * device accounts.
     */
    protected void showLoginDialog() {
        String email = AppSharedPreference.getData(getContext(), "email", "");
        // shouldShowRequestPermissionRationale is also false before the first request, so a
        // first-time user with no stored email lands in this branch.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.GET_ACCOUNTS )
                != PackageManager.PERMISSION_GRANTED
                && email.equals("")
                && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.GET_ACCOUNTS)) {
            new AlertDialog.Builder(getContext())
                    .setTitle("JSA needs the Contacts permission to autofill your username")
                    .setPositiveButton("Okay", (dialog, which) -> requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS}, REQUEEST_GET_ACCOUNTS)).create().show();
        } else if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.GET_ACCOUNTS)
                != PackageManager.PERMISSION_GRANTED) {
            showLoginDialog("");
        } else {
            // Account lookup happens only when AppProperties.isNull reports the stored email as
            // missing; otherwise the stored value is reused directly.
            if (AppProperties.isNull(email)) {
                boolean emailFound = false;
                AccountManager manager = AccountManager.get(getContext());
                Account[] accounts = manager.getAccounts();
                for (Account account : accounts) {
                    if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
                        AppSharedPreference.putData(getContext(), "email", account.name);
                        emailFound = true;
                        break;
                    }
                }
                if (!emailFound) {
                    showLoginDialog("");
                } else {
                    // Reads the value just saved back from preferences, so the dialog shows
                    // exactly what was persisted.
                    email = AppSharedPreference.getData(getContext(), "email", "");
                    showLoginDialog(email);
                }
            } else {
                email = AppSharedPreference.getData(getContext(), "email", "");
                showLoginDialog(email);
            }
        }
    }

    /**
     * Builds a non-cancelable login dialog in two phases. When the password field gains focus, the
     * username is checked through the view model. Its callback then turns the main button into
     * Login for a known account or Register for an unknown one.
     */
    public void showLoginDialog(String username_email) {
        final Dialog dialog = new Dialog(getContext(), R.style.Themedialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.login_dialog);
        dialog.setCancelable(false);

        final EditText edtUsername = dialog.findViewById(R.id.edt_username);
        final EditText edtPassword = dialog.findViewById(R.id.edt_password);
        final TextView messageForIncorrect = dialog.findViewById(R.id.account_message);
        Button loginButton = dialog.findViewById(R.id.btn_login);
        Button resetButton = dialog.findViewById(R.id.btn_reset);
        FrameLayout progressOverlay = dialog.findViewById(R.id.progress_overlay);

        edtUsername.setText(username_email);
        // Posting defers focus and the keyboard until the dialog's views are attached. selectAll
        // lets typing replace a prefilled email in one step.
        edtUsername.post(() -> {
            edtUsername.requestFocusFromTouch();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(edtUsername,0);
            edtUsername.selectAll();
        });

        final View rootView = getActivity().findViewById(android.R.id.content);
        // Called back by viewModel.checkUsername with whether the account exists. Both branches
        // re-enable the fields and hide the progress overlay at the end.
        LoginDialogInterface loginDialogInterface = exists -> {
            edtUsername.setEnabled(true);
            edtPassword.setEnabled(true);
            if (exists) {
                messageForIncorrect.setVisibility(View.INVISIBLE);
                resetButton.setVisibility(View.VISIBLE);
                loginButton.setText(R.string.login);
                // This listener replaces any earlier one, so a later check that finds no account
                // turns the same button back into Register.
                loginButton.setOnClickListener(v -> {
                    // The username is lowercased and trimmed before the empty check, so "  "
                    // counts as empty; the password is only trimmed.
                    String username = edtUsername.getText().toString().toLowerCase().trim();
                    String password = edtPassword.getText().toString().trim();

                    if (username.equals("")) {
                        Snackbar.make(rootView, "Please enter Username", Snackbar.LENGTH_LONG).show();
                        return;
                    }
                    if (password.equals("")) {
                        Snackbar.make(rootView, "Please enter Password", Snackbar.LENGTH_LONG).show();
                        return;
                    }
                    doLoginExplicit(username, password, dialog);
                });
            } else {
                messageForIncorrect.setText(R.string.account_message);
                messageForIncorrect.setVisibility(View.VISIBLE);
                resetButton.setVisibility(View.INVISIBLE);
                loginButton.setText(R.string.register);
                loginButton.setOnClickListener(v -> startRegistration(edtUsername.getText().toString()));
            }
            progressOverlay.setVisibility(View.GONE);
        };

        // The check runs every time the password field gains focus, so editing the username and
        // returning re-checks it. When offline, only a warning is shown and the buttons keep their
        // last state.
        edtPassword.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (Utils.isOnline(getContext())) {
                    progressOverlay.setVisibility(View.VISIBLE);
                    viewModel.checkUsername(edtUsername.getText().toString(), loginDialogInterface);
                    AppProperties.toggleSoftKeyboard(getActivity());
                } else {
                    messageForIncorrect.setText(R.string.connection_warning);
                    messageForIncorrect.setVisibility(View.VISIBLE);
                }
            }
        });

        // The dialog is non-cancelable, so this close icon, a successful login or a reset is what
        // dismisses it.
        ImageView close = dialog.findViewById(R.id.imv_close_pop_up);
        close.setOnClickListener(view -> dialog.dismiss());

        // The reset applies the same lowercase and trim as login, then closes the dialog before
        // asking the view model to reset the password.
        resetButton.setOnClickListener(view -> {
            String username = edtUsername.getText().toString().toLowerCase().trim();
            if (username.equals("")) {
                Utils.openErrorDialog(getContext(), "Please enter Username");
            } else {
                dialog.dismiss();
                AppProperties.hideSoftKeyboard(getActivity());
                viewModel.resetPassword(username);
            }
        });

        dialog.show();
    }

    /**
     * Opens the registration page in an external app through ACTION_VIEW.
     */
    public void startRegistration(String username) {
        startActivity(new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("http://safetyforms.example")));
    }

    /**
     * Shows a modal spinner and observes the LiveData from loginUserTask with this fragment as
     * lifecycle owner. A null user means failure. The failure snackbar appears only while the
     * login dialog is still showing.
     */
    public void doLoginExplicit(String username, String password, Dialog dialog) {
        pd = ProgressDialog.show(getContext(), "", "Please wait...", true, false);
        viewModel.loginUserTask(username, password).observe(this, user -> {
            if (pd != null) {
                pd.dismiss();
            }
            if (user != null) {
                // On success, in order: navigation shown, keyboard hidden, dialog closed, welcome
                // snackbar, storage permission check, login button hidden.
                accountControl.showNavigation();
                AppProperties.hideSoftKeyboard(getActivity());
                dialog.dismiss();
                String message = "Welcome, " + user.getFullName();
                Snackbar.make((RelativeLayout) getActivity().findViewById(R.id.root_view), message, Snackbar.LENGTH_LONG).show();
                checkPermissions();
                deactivateLoginButton();
            } else if (dialog.isShowing()) {
                Snackbar.make(getActivity().findViewById(android.R.id.content),
                        "Login failed"
                        , Snackbar.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Receives the result of the GET_ACCOUNTS request made in showLoginDialog().
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // The storage result is read, but no action depends on it.
            case REQUEST_WRITE_EXTERNAL_STORAGE:
                if (grantResults.length > 0) {
                    int permissionCheckFineLocation = grantResults[0];
                }
                break;
            case REQUEEST_GET_ACCOUNTS:
                // When granted, this repeats the account scan from showLoginDialog(), storing the
                // first email-like account name and opening the dialog with it, or opening it
                // empty when none matches.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        AccountManager manager = AccountManager.get(getContext());
                        Account[] accounts = manager.getAccounts();
                        boolean emailFound = false;
                        for (Account account : accounts) {
                            if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
                                AppSharedPreference.putData(getContext(), "email", account.name);
                                String email = AppSharedPreference.getData(getContext(), "email", "");
                                showLoginDialog(email);
                                emailFound = true;
                                break;
                            }
                        }
                        if (!emailFound) {
                            showLoginDialog("");
                        }
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                } else {
                    // When denied or cancelled, the dialog still opens, prefilled with any stored
                    // email or empty.
                    String email = AppSharedPreference.getData(getContext(), "email", "");
                    showLoginDialog(email);
                }
        }
    }

    void disableMenu() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The order matters. Observers are attached before the grid, checkLaunchCount sets
        // shadowWindow before activateLoginButton's click can use it, and getView() is already
        // non-null at this point.
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
            // The shared toolbar is retitled each time this fragment's activity is created.
            toolbar.setTitle("Home");
        }

        // check if user has logged in
        if(viewModel.userLoggedIn()) {
            // This spinner stays visible until the business-unit observer below hides it.
            progressBar.show();
        } else {
            // Logged-out users get no navigation until doLoginExplicit succeeds.
            accountControl.hideNavigation();
        }
        // Each user data update goes to setViewsForCurrentUser.
        viewModel.updateUserData().observe(this, user -> {
            setViewsForCurrentUser(user);
        });
        initExpandableList();
        checkLaunchCount();

        try {
            ((ViewInterface) getActivity()).onButtonCreated(upgradeButton);

        } catch (ClassCastException e) {
            // Unlike onAttach, a host without ViewInterface is only logged, and the upgrade button
            // is simply not handed over.
            Log.e("ERROR", getActivity().getComponentName() + " must implement ViewInterface");
        }

        if (viewModel.userLoggedIn()) {
            // A logged-in user skips the login button and only gets the storage permission check.
            checkPermissions();
        } else {
            activateLoginButton();
        }

        viewModel.getActiveBusinessUnit().observe(this, resource -> {
            // Rebuilds the options menu, so onCreateOptionsMenu shows or hides the logout item to
            // match the current login state.
            getActivity().invalidateOptionsMenu();
            String name = AppProperties.getUserName(getContext());
            userNameTv.setText(name);
            userInfoLayout.setVisibility(View.VISIBLE);
            // While a unit is present, tapping the card opens a cancelable picker so the user can
            // switch units.
            userInfoLayout.setOnClickListener((v)-> {
                chooseBusinessUnit(true);
            });
            progressBar.hide();
            if (resource != null ) {
                setBusinessUnitLabel(resource);
            } else if (viewModel.userLoggedIn()){
                // user has no business unit set
                chooseBusinessUnit(false);
            }
        });
    }

    // Shows the active business unit, its sub unit and team size for a logged-in user
    private void setBusinessUnitLabel(BusinessUnit businessUnit) {
        // Both login and a non-null unit are required. getActiveSubUnit() is dereferenced without
        // a check, so the unit must carry an active sub unit.
        if (viewModel.userLoggedIn() && businessUnit != null) {
            departmentSelector.setVisibility(View.VISIBLE);
            businessUnitNameTv.setText(businessUnit.getName());
            departmentNameTv.setText(businessUnit.getActiveSubUnit().getName());

            // The count appears only when a team list exists; a team of 3 shows "3 team members".
            // With no team, the label keeps its previous text and visibility.
            if (businessUnit.getActiveSubUnit().getTeam() != null)  {
                String memberCountText = String.valueOf(businessUnit.getActiveSubUnit().getTeam().size())
                        + " team members";
                teamMemberCount.setText(memberCountText);
                teamMemberCount.setVisibility(View.VISIBLE);
            }
        }
    }

    // This is called by the business unit observer in onActivityCreated();
    // opens the business unit picker unless it is already shown
    final void chooseBusinessUnit(boolean isCancelable) {
        // The tag lookup in the child fragment manager stops repeated observer calls from stacking
        // several pickers.
        if (getChildFragmentManager().findFragmentByTag(DialogBusinessUnit.TAG) == null) {
            DialogBusinessUnit businessUnit = DialogBusinessUnit.newInstance(isCancelable);
            getChildFragmentManager().beginTransaction().add(businessUnit, DialogBusinessUnit.TAG).commit();
        }
    }

    // Called whenever the current user data is updated
    private void setViewsForCurrentUser(EnterpriseUser user) {
        loadBrandings();
    }

    public void loadBrandings() {
    }

    /**
     * Asks for storage access only when it is not already granted; Utils.requestStoragePermission
     * makes the request through the activity.
     */
    public void checkPermissions() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            Utils.requestStoragePermission(getActivity());
        }
    }

    public void activateLoginButton() {
        buttonLogin.setVisibility(View.VISIBLE);
        // The tap also hides the first-launch overlay from checkLaunchCount before starting
        // login(), which relies on shadowWindow already being set.
        buttonLogin.setOnClickListener((v) -> {
            shadowWindow.setVisibility(View.INVISIBLE);
            upgradeMessage.setVisibility(View.INVISIBLE);
            login();
        });
    }

    /**
     * Works as a toggle. A logged-in user gets a logout confirmation. Offline users get an error.
     * Otherwise a login prompt appears, with a Register choice only for small-business clients.
     */
    public void login() {
        if (viewModel.userLoggedIn()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage("Are you sure you want to logout?")
                    .setCancelable(false)
                    .setTitle("Logout")
                    .setPositiveButton("Logout", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Logout order: view model logout, navigation hidden, labels reset to
                            // the logged-out state, and the login button made visible again.
                            viewModel.logoutUserTask();
                            accountControl.hideNavigation();
                            clearBusinessUnitLabel();
                            activateLoginButton();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        } else {
            if (!Utils.isOnline(getContext())) {
                Utils.openErrorDialogWithTitle(getContext(), "No Connection", "Please check your internet settings!");
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("Click Login if you have username and password.")
                        .setCancelable(true)
                        .setTitle("Login")
                        .setPositiveButton("Login", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // Goes through the permission and email prefill logic rather than
                                // opening the dialog directly.
                                showLoginDialog();
                            }
                        });

                if (AppProperties.isSmallBusinessClient()) {
                    builder.setNegativeButton("Register", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            showRegisterDialog();
                            dialog.dismiss();
                        }
                    });
                }
                builder.create().show();
            }
        }
    }

    /**
     * Builds the registration dialog with one button per external store or signup page. The copied
     * layout parameters force full width and wrap-content height.
     */
    protected void showRegisterDialog() {
        registerDialog = new Dialog(getContext(), R.style.Themedialog);
        registerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        registerDialog.setContentView(R.layout.register_dialog);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(registerDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        registerDialog.setCancelable(false);
        Button register = registerDialog.findViewById(R.id.btn_enterprise);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://app.safetyforms.example/signup"));
                startActivity(intent);
            }
        });
        ImageView close = registerDialog.findViewById(R.id.imv_close_pop_up);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registerDialog.dismiss();
            }
        });
        registerDialog.show();
        // The width and height are applied only after show(), once the dialog's window is
        // displayed.
        registerDialog.getWindow().setAttributes(lp);

        if (registerDialog != null) {
            // Looks up the second button inside the dialog inflated above.
            final Button buttonUpgradePro = registerDialog.findViewById(R.id.btn_pro);
            buttonUpgradePro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse("https://play.google.com/store/apps/details?id=com.valsabex.tst.mobile.smallBusiness&hl=en_IE"));
                    startActivity(intent);
                }
            });
        }
    }

    public void deactivateLoginButton() {
        buttonLogin.setVisibility(View.GONE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the logout menu only while AppProperties reports a logged-in user;
        // invalidateOptionsMenu in the business-unit observer re-runs this.
        if (AppProperties.isUserLoggedIn(getContext())) inflater.inflate(R.menu.user_actions, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The logout item reuses login(), which for a logged-in user shows the logout
        // confirmation.
        if (item.getItemId() == R.id.logout) {
            login();
        }
        // Returning true marks every item as handled by this fragment.
        return true;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // Fails fast with a readable message when the host activity lacks
            // AccountControlInterface, since navigation calls depend on it.
            accountControl = (AccountControlInterface) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement AccountControlInterface");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (builder != null) {
            // Releases the builder created by showErrorDialog when the fragment is destroyed.
            builder = null;
        }
    }

    /**
     * Non-cancelable dialog whose two action buttons both open SafetyFormListActivity with no
     * extras; Cancel just closes it.
     */
    private void showErrorDialog() {
        builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(false);
        builder.setTitle("No JSAs found")
                .setMessage("Please submit a JSA to create a new document");

        builder.setPositiveButton("Create JSA", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(getContext(), SafetyFormListActivity.class);
                startActivity(intent);
            }
        }).setNegativeButton("Incomplete JSAs", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(getContext(), SafetyFormListActivity.class);
                startActivity(intent);
            }
        }).setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        }).show();
    }

    void initExpandableList() {
        // The upsell builder is created once here; create() runs on each logged-out tap, so every
        // tap builds a fresh dialog from it.
        final AlertDialog.Builder BUILDER = new AlertDialog.Builder(getContext());
        BUILDER.setMessage("Would you like to buy the ability to save and email the JSAs, store them in the cloud or create your own custom templates?")
                .setCancelable(false)
                .setTitle("Alert!")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://safetyupgrade.example"));
                        startActivity(intent);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        // getView() is non-null only after onCreateView, which is why this method is called from
        // onActivityCreated.
        mainMenuRv = getView().findViewById(R.id.rv_main_menu);
        mainMenuRvAdapter = new FastItemAdapter<>();

        mainMenuRvAdapter.add(viewModel.getMainMenuItems());
        mainMenuRv.setAdapter(mainMenuRvAdapter);
        // With span count 2, portrait gives two columns scrolling down and landscape gives two
        // rows scrolling sideways.
        int orientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? GridLayoutManager.HORIZONTAL : GridLayoutManager.VERTICAL;
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2,
                orientation, false);
        mainMenuRv.setLayoutManager(layoutManager);

        mainMenuRvAdapter.withSelectable(true);
        mainMenuRvAdapter.withOnClickListener(new OnClickListener<MainMenuItem>() {
            @Override
            public boolean onClick(View v, IAdapter<MainMenuItem> adapter, MainMenuItem item, int position) {
                // Login state is checked at tap time, so the same item opens the form list after
                // login or the upsell before it.
                if(viewModel.userLoggedIn()) {
                    Intent intent = new Intent(getContext(), SafetyFormListActivity.class);
                    intent.putExtra("form_type", item.getSafetyForm());
                    // Inside this branch the value is always true.
                    intent.putExtra("active_user", viewModel.userLoggedIn());
                    startActivity(intent);
                } else {
                    BUILDER.create().show();
                }
                return true;
            }
        });
    }
    
    private void checkLaunchCount() {
        // Looks up the overlay views that activateLoginButton's click handler later hides.
        shadowWindow = getView().findViewById(R.id.shadowWindow);
        // The shadow drawable is decoded downsampled to no less than 100 by 100 pixels, rather
        // than at full size.
        BitmapDrawable background = new BitmapDrawable(getResources(),decodeSampledBitmapFromResource(getResources(), R.drawable.shadow,100, 100));
        shadowWindow.setBackground(background);
        upgradeMessage = getView().findViewById(R.id.upgradeMessage);

        // The "showPopover" flag defaults to false, so the overlay and upgrade message appear only
        // on the first launch, and the flag is then set so later launches keep the layout's
        // default visibility.
        if (!AppSharedPreference.getBoolean(getContext(), "showPopover",
                false)) {
            shadowWindow.setVisibility(View.VISIBLE);
            upgradeMessage.setVisibility(View.VISIBLE);
            AppSharedPreference.putBoolean(getContext(), "showPopover", true);
        }
        // Touching the overlay hides both views, and returning true consumes the touch so it does
        // not reach the views underneath.
        shadowWindow.setOnTouchListener((v, event) -> {
            shadowWindow.setVisibility(View.INVISIBLE);
            upgradeMessage.setVisibility(View.INVISIBLE);
            return true;
        });
    }

    /**
     * Implemented by the host activity to receive the upgrade button once the grid and overlay are
     * set up.
     */
    public interface ViewInterface {
        void onButtonCreated(Button button);
    }

    public void onPause() {
        super.onPause();

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
    }

    /**
     * Returns the largest power of two that keeps both halved dimensions, divided by it, at or
     * above the requested size. For 800x600 with a 100x100 request, the halves 400x300 allow 2,
     * then 4 (100x75 fails the height), giving 4 and a 200x150 decode. Images no larger than the
     * request return 1.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    private static Bitmap decodeSampledBitmapFromResource(Resources res, int resId,
        int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options without allocating pixels, and
        // calculateInSampleSize needs those dimensions.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // The second pass decodes the pixels using the computed sample size.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
