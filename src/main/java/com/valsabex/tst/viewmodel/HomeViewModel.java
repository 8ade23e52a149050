/*
 * Holds the home screen's state for an enterprise user and exposes it to the UI as LiveData:
 * login, refresh, logout, password reset, username lookup, business-unit selection and the company
 * logo. Login and refresh both end in setCurrentUser, which stores the user in preferences and
 * fills the company and business-unit LiveData either from the user object or from the repository.
 * Password reset and username lookup first sign in to a demo environment with fixed credentials.
 * They then read the user's app key and secret from a collection, log out, and rebuild the client
 * for that environment, a chain carried by DemoLoginCallback. Several methods replace the shared
 * bralelioClient field, so each later call uses whichever client was set last.
 */
package com.valsabex.tst.viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.crashlytics.android.Crashlytics;
import com.google.api.client.json.GenericJson;
import com.bralelio.android.AsyncCustomEndpoints;
import com.bralelio.android.Client;
import com.bralelio.android.callback.BralelioReadCallback;
import com.bralelio.android.callback.BralelioUserCallback;
import com.bralelio.android.callback.BralelioUserManagementCallback;
import com.bralelio.android.store.DataStore;
import com.bralelio.android.store.UserStore;
import com.bralelio.java.Query;
import com.bralelio.java.core.BralelioClientCallback;
import com.bralelio.java.model.BralelioReadResponse;
import com.bralelio.java.store.StoreType;
import com.valsabex.tst.beans.EnvBean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.common.AppSharedPreference;
import com.valsabex.tst.common.ImageSaver;
import com.valsabex.tst.common.LoginDialogInterface;
import com.valsabex.tst.common.Utils;
import com.valsabex.tst.database.CommonDao;
import com.valsabex.tst.mobile.R;
import com.valsabex.tst.model.BusinessUnit;
import com.valsabex.tst.model.Customer;
import com.valsabex.tst.model.EnterpriseUser;
import com.valsabex.tst.model.LogoFileStore;
import com.valsabex.tst.repository.ParentCompanyRepository;
import com.valsabex.tst.sync.SyncService;
import com.valsabex.tst.ui.list.SubExpandableItem;
import com.brivelio.sdk.UserIQSDK;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

/**
 * Typed on EnterpriseUser so the client and base class work with that user model; userLiveData,
 * mContext, companyRepository, teamMembersRepository and totalTeamMembers are inherited from
 * BaseHomeViewModel.
 */
public class HomeViewModel extends BaseHomeViewModel<EnterpriseUser> {
    public static final String TAG = "HomeViewModel";
    /**
     * Either given the customer attached to the user or replaced outright by the repository's own
     * LiveData in setCurrentUser.
     */
    private MutableLiveData<Customer> parentCompanyLiveData;
    private MutableLiveData<List<BusinessUnit>> businessUnitsLiveData;
    /**
     * A null value means no business unit is chosen, which is what activeBusinessUnit() tests.
     */
    private MutableLiveData<BusinessUnit> activeBusinessUnitLiveData;
    /**
     * Created lazily on the first getCompanyLogo call.
     */
    private MutableLiveData<Bitmap> companyLogo;

    @Inject
    public HomeViewModel(Application application, Client<EnterpriseUser> bralelioClient) {
        super(application, bralelioClient);
        userLiveData = new MutableLiveData<>();
        parentCompanyLiveData = new MutableLiveData<>();
        businessUnitsLiveData = new MutableLiveData<>();
        activeBusinessUnitLiveData = new MutableLiveData<>();
        // The sync service is started here only when the device is online and a user session
        // already exists; otherwise construction starts nothing.
        if (Utils.isOnline(application) && userLoggedIn()) {
            application.startService(new Intent(application, SyncService.class));
        }
    }

    public LiveData<List<BusinessUnit>> getBusinessUnits() {
        return businessUnitsLiveData;
    }

    @Override
    public LiveData<EnterpriseUser> loginUserTask(String username, String password) {
        try {
            // Login is asynchronous, so the returned userLiveData is updated later: with the user
            // through setCurrentUser on success, with null on failure.
            UserStore.login(username, password, bralelioClient, new BralelioUserCallback<EnterpriseUser>() {
                @Override
                public void onSuccess(EnterpriseUser user) {
                    // A fresh repository is built for each login before setCurrentUser runs,
                    // because setCurrentUser saves and loads company data through
                    // companyRepository.
                    companyRepository = new ParentCompanyRepository<>(mContext, bralelioClient);
                    setCurrentUser(user);
                    // Clears any previously chosen unit so a new login starts with none selected.
                    activeBusinessUnitLiveData.setValue(null);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    userLiveData.setValue(null);
                    Log.wtf("Login Failure at " + bralelioClient.getBaseUrl(), throwable);
                }
            });
        } catch (IOException e) {
            // An IOException thrown while starting the login posts null, logs the error, reports
            // it, and shows an error dialog.
            userLiveData.setValue(null);
            Log.d("Login", e.toString());
            Crashlytics.logException(e);
            Utils.openErrorDialog(mContext, e.getMessage());
        }
        return userLiveData;
    }

    /**
     * Refreshes the logged in user's data from the server.
     */
    @Override
    public LiveData<EnterpriseUser> updateUserData() {
        // With no session, no request is made and the current LiveData is returned unchanged.
        if (!bralelioClient.isUserLoggedIn()) {
            return userLiveData;
        }
        // Fetches the current user from the server; on success the result flows through
        // setCurrentUser like a login, on failure null is posted.
        UserStore.convenience(bralelioClient, new BralelioClientCallback<EnterpriseUser>() {
            @Override
            public void onSuccess(EnterpriseUser user) {
                Log.d("user", user.getUsername());
                setCurrentUser(user);
            }

            @Override
            public void onFailure(Throwable throwable) {
                userLiveData.setValue(null);
            }
        });
        return userLiveData;
    }

    /**
     * Sends the stored user id as {"user_id": ...} to the "user-data" custom endpoint and routes
     * the returned user through setCurrentUser, or posts null on failure.
     */
    private void getUserData() {
        GenericJson jsonObject = new GenericJson();
        jsonObject.set("user_id", AppProperties.getUserId(mContext));
        AsyncCustomEndpoints<EnterpriseUser> userCustomEndpoints = new AsyncCustomEndpoints<>(EnterpriseUser.class, bralelioClient);
        userCustomEndpoints.callEndpoint("user-data", jsonObject, new BralelioClientCallback<EnterpriseUser>() {
            @Override
            public void onSuccess(EnterpriseUser user) {
                setCurrentUser(user);
            }

            @Override
            public void onFailure(Throwable throwable) {
                userLiveData.setValue(null);
            }
        });
    }

    /**
     * Logs out the user from the system.
     */
    public void logoutUserTask() {
        try {
            UserStore.logout(bralelioClient, new BralelioClientCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    // After a successful logout the shared client is replaced by the
                    // demo-environment client, so later calls no longer use the logged-out user's
                    // environment.
                    bralelioClient = AppProperties.getBralelioClientDemoEnv(mContext);
                    AppProperties.removeUserSession(mContext);
                    // The saved email is read before the preferences are cleared so it can be
                    // written back afterwards.
                    String savedEmail = AppSharedPreference.getData(mContext, "u_email", "");
                    try {
                        CommonDao dao = new CommonDao(mContext);
                        // All local tables are emptied; the database is reopened at the end of
                        // this block.
                        dao.truncateAll();
                        // Clearing wipes every preference, so the launch count, disclaimer flag,
                        // saved email and popover flag are written back right after.
                        AppSharedPreference.clearAppPrefs(mContext);
                        AppSharedPreference.putInteger(mContext, "appLaunchCount", 1);
                        AppSharedPreference.putBoolean(mContext, "DisclaimerAgreed", true);
                        AppSharedPreference.putData(mContext, "u_email", savedEmail);
                        AppSharedPreference.putBoolean(mContext, "showPopover", true);
                        dao.openDatabase(mContext);
                        activeBusinessUnitLiveData.setValue(null);
                    } catch (Exception ignored) {
                    }
                }

                // A failed logout leaves the session, database and preferences untouched.
                @Override
                public void onFailure(Throwable throwable) {
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends a password reset link for the given username.
     */
    public void resetPassword(String username) {
        // Reset is only offered when logged out; with an active session only a toast is shown.
        if (bralelioClient.isUserLoggedIn()) {
            Toast.makeText(mContext, "Please log out to reset your password", Toast.LENGTH_LONG).show();
        } else {
            try {
                // Signs in to the demo environment; the callback, built with resetPassword set,
                // looks up the user's environment and then sends the reset link from there.
                bralelioClient = AppProperties.getBralelioClientDemoEnv(mContext);
                DemoLoginCallback demoCallback = new DemoLoginCallback(mContext, bralelioClient, username);
                UserStore.login(AppProperties.BRALELIO_DEMO_USER, AppProperties.BRALELIO_DEMO_PASS, bralelioClient, demoCallback);
            } catch (IOException e) {
                Log.d(TAG, e.toString());
            }
        }
    }

    @Override
    public void setCurrentUser(EnterpriseUser user) {
        // Registers the user's id, account id and name, full name and email with the in-app SDK
        // before anything is stored locally.
        UserIQSDK.setUser(new UserIQSDK.UserBuilder()
                .setId(user.getId())
                .setAccountId(user.getCustomerId())
                .setAccountName(user.getCompanyName())
                .setName(user.getFullName())
                .setEmail(user.getUsername())
                .build());
        AppProperties.saveUserData(mContext, user);
        AppProperties.setUserGroups(mContext, user);
        AppSharedPreference.putObject(mContext, "active_user", user);
        // The is_active flag is read from the user's raw fields and stored separately under
        // "u_is_active".
        boolean isActive = (Boolean) user.get("is_active");
        AppSharedPreference.putBoolean(mContext, "u_is_active", isActive);
        /*
         * Use the customer attached to the user if present, otherwise load the stored company info
         * */
        Customer customer = user.getCustomer();
        // A customer on the user is saved as the subscription and posted; without one, the field
        // is pointed at the repository's stored company info.
        if (customer != null) {
            companyRepository.saveSubscription(customer);
            parentCompanyLiveData.setValue(customer);
        } else {
            parentCompanyLiveData = companyRepository.getCompanyInfo();
        }
        /*
         * Save the user's BUs to DB if present, otherwise load them from DB
         * */
        List<BusinessUnit> businessUnits = user.getBusinessUnits();
        // An empty list is handled like null: instead of saving, units are loaded from the
        // database into the existing businessUnitsLiveData.
        if (businessUnits != null && businessUnits.size() > 0) {
            companyRepository.saveBusinessUnits(businessUnits);
            teamMembersRepository.saveTeamMembers(businessUnits);
            businessUnitsLiveData.setValue(businessUnits);
        } else {
            companyRepository.loadBusinessUnits(businessUnitsLiveData);
        }
        // The user is posted last, after the company and unit values have been set or requested.
        userLiveData.setValue(user);
    }

    public LiveData<Integer> teamMemberCount() {
        return totalTeamMembers;
    }

    /**
     * Builds a query for values the current user added under the current customer with category_id
     * "0"; for example an empty or null lastModified adds no time filter, while a timestamp keeps
     * only records whose _kmd.lmt is greater than it.
     */
    public Query getUserAddedValuesQuery(String lastModified) {
        Query query = bralelioClient.query();
        if (!AppProperties.isNull(lastModified))
            query.greaterThan("_kmd.lmt", lastModified);
        query.equals("category_id", "0");
        query.equals("_acl.creator", AppProperties.getUserId(mContext));
        query.equals("customer_id", AppProperties.getUserCustomerId(mContext));
        return query;
    }

    /**
     * Looks up the environment of the given username and reports whether it exists
     */
    public void checkUsername(String username, LoginDialogInterface loginDialogInterface) {
        // The shared client is switched to the demo environment even when loginDialogInterface is
        // null; the lookup itself runs only when an interface is supplied.
        bralelioClient = AppProperties.getBralelioClientDemoEnv(mContext);
        bralelioClient.setUserClass(EnterpriseUser.class);
        if (loginDialogInterface != null) {
            DemoLoginCallback demoCallback = new DemoLoginCallback(mContext, username, loginDialogInterface);
            try {
                UserStore.login(AppProperties.BRALELIO_DEMO_USER, AppProperties.BRALELIO_DEMO_PASS, bralelioClient, demoCallback);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the shared client with one built from the looked-up app key and secret, so later
     * calls go to that user's environment.
     */
    private void setBralelioEnvironment(String appKey, String appSecret) {
        bralelioClient = new Client.Builder<EnterpriseUser>(appKey, appSecret, mContext).build();
        bralelioClient.setUserClass(EnterpriseUser.class);
    }

    /**
     * The item's parent holds the business unit and the item itself the sub-unit; the parent
     * records the chosen sub-unit and both server ids are persisted.
     */
    public void setActiveBusinessUnit(SubExpandableItem<BusinessUnit> item) {
        BusinessUnit parent = (BusinessUnit) item.getParent().getDataModel();
        BusinessUnit subUnit = item.getDataModel();
        parent.setActiveSubUnit(subUnit);
        /*Save active business unit*/
        AppProperties.setUserBusinessUnit(mContext, parent.getServerId());
        AppProperties.setUserDepartment(mContext, subUnit.getServerId());
        // Guards against a null field before posting the chosen parent unit.
        if (activeBusinessUnitLiveData == null)
            activeBusinessUnitLiveData = new MutableLiveData<>();
        activeBusinessUnitLiveData.setValue(parent);
    }

    public LiveData<BusinessUnit> getActiveBusinessUnit() {
        if (activeBusinessUnitLiveData == null)
            activeBusinessUnitLiveData = new MutableLiveData<>();
        // Reads the active unit from the repository on each call; a unit counts as active only
        // when it also has an active sub-unit, otherwise null is posted.
        BusinessUnit businessUnit = companyRepository.getActiveBusinessUnit();
        if (businessUnit != null && businessUnit.getActiveSubUnit() != null)
            activeBusinessUnitLiveData.setValue(businessUnit);
        else
            activeBusinessUnitLiveData.setValue(null);
        return activeBusinessUnitLiveData;
    }

    public boolean activeBusinessUnit() {
        return activeBusinessUnitLiveData.getValue() != null;
    }

    /**
     * Retrieves the company logo if it exists, otherwise the stock logo
     */
    public LiveData<Bitmap> getCompanyLogo() {
        // The cached logo file is posted first if present. If a brand logo name is set and a
        // client exists, LogoFileStore downloads the logo and receives companyLogo and the saver.
        // Otherwise the stock logo is posted and replaces any cached bitmap. For example, a cached
        // file plus an empty brand name ends with the stock logo.
        if (companyLogo == null)
            companyLogo = new MutableLiveData<>();
        String brandLogo = AppProperties.brandLogoApp(mContext);
        try {
            ImageSaver imageSaver = new ImageSaver(mContext);
            Bitmap bitmap = imageSaver.setFileName("logo.png")
                    .setDirectoryName("logo").load();
            if (bitmap != null)
                companyLogo.setValue(bitmap);
            if (!AppProperties.isNull(brandLogo) && bralelioClient != null) {
                LogoFileStore fileStore = new LogoFileStore(bralelioClient, brandLogo, companyLogo, imageSaver);
                fileStore.downloadLogo();
            } else {
                companyLogo.setValue(getStockLogo());
            }
        } catch (Exception e) {
            // Any exception while loading or starting the download falls back to the stock logo.
            companyLogo.setValue(getStockLogo());
        }
        return companyLogo;
    }

    private Bitmap getStockLogo() {
        return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo_white);
    }

    /**
     * Runs after signing in to the demo environment: it finds the username's app key and secret,
     * logs the demo session out, then either sends a reset link or reports to the login dialog
     * whether the user exists.
     */
    public class DemoLoginCallback implements BralelioClientCallback<EnterpriseUser> {

        private String user;
        private String appKey;
        private String appSecret;
        private boolean resetPassword;
        private LoginDialogInterface loginDialogInterface;

        /**
         * Reset-password path: resetPassword is true and no dialog interface is set, so no
         * existence result is reported back.
         */
        public DemoLoginCallback(Context context, Client bralelioClient, String username) {
            this.user = username.toLowerCase();
            this.resetPassword = true;
        }

        public DemoLoginCallback(Context context, String username, LoginDialogInterface loginDialogInterface) {
            // The username is lowercased before it is used in the lookup query and the reset
            // request.
            this.user = username.toLowerCase();
            this.resetPassword = false;
            this.loginDialogInterface = loginDialogInterface;
        }

        @Override
        public void onSuccess(EnterpriseUser user) {
            // Queries the "user-login-data" collection for records whose username equals the
            // lowercased name.
            Query query = bralelioClient.query();
            query.equals("username", this.user);
            try {
                DataStore<EnvBean> dataStore = DataStore.collection("user-login-data", EnvBean.class, StoreType.AUTO, bralelioClient);
                dataStore.find(query, new BralelioReadCallback<EnvBean>() {
                    @Override
                    public void onSuccess(BralelioReadResponse<EnvBean> response) {
                        List<EnvBean> userEnvs = response.getResult();
                        // Each match overwrites appKey and appSecret, so with several matches the
                        // last one wins; with none both stay null and the lookup counts as not
                        // found.
                        for (EnvBean env : userEnvs) {
                            appKey = env.getAppKey();
                            appSecret = env.getAppSecret();
                            AppSharedPreference.putData(mContext, "email", DemoLoginCallback.this.user);
                        }
                        // The demo session is logged out on both success and failure, and
                        // logoutCallback makes the decision using whatever key and secret were
                        // found.
                        UserStore.logout(bralelioClient, logoutCallback);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        UserStore.logout(bralelioClient, logoutCallback);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private BralelioClientCallback<Void> logoutCallback = new BralelioClientCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // An environment exists only when both the key and the secret are non-null; for
                // example a key without a secret gives "Email not found".
                boolean envExists = !AppProperties.isNull(appKey) && !AppProperties.isNull(appSecret);
                if (envExists) {
                    AppProperties.saveUserEnv(mContext, appKey, appSecret);
                    // The environment is saved and the shared client rebuilt before the reset, so
                    // the reset request goes to the user's own environment rather than the demo
                    // one.
                    setBralelioEnvironment(appKey, appSecret);
                    if (resetPassword)
                        UserStore.resetPassword(user, bralelioClient, resetPasswordCallback);
                } else {
                    if (mContext != null)
                        Toast.makeText(mContext, "Email not found", Toast.LENGTH_LONG).show();
                }
                // On the username-check path the dialog is told whether the environment was found,
                // in both the found and not-found cases.
                if (loginDialogInterface != null) {
                    loginDialogInterface.userExists(envExists);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        };

        /**
         * Reports the outcome of the reset request to the user with a toast.
         */
        private BralelioUserManagementCallback resetPasswordCallback = new BralelioUserManagementCallback() {
            @Override
            public void onSuccess(Void aVoid) {
                Toast.makeText(mContext, "Password reset link sent to your email", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Throwable throwable) {
                Toast.makeText(mContext, "Could not reset password, please restart application", Toast.LENGTH_LONG).show();
            }
        };

        @Override
        public void onFailure(Throwable throwable) {
            // A failed demo login is logged, shown as a connection toast, and reported to the
            // dialog, if any, as a user that does not exist.
            Crashlytics.log("Login Failure at Demo env: " + throwable.getMessage());
            if (mContext != null)
                Toast.makeText(mContext, "Could not reach server, please try again", Toast.LENGTH_LONG).show();
            if (loginDialogInterface != null) {
                loginDialogInterface.userExists(false);
            }
        }
    }
}
