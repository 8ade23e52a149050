/*
 * Hosts the home screens in one container, with a navigation drawer whose account group is shown
 * or hidden as the user signs in or out. FieldFormsFragment is the root. A drawer screen goes on
 * the back stack under NAVIGATION_STATE, replacing any earlier one, and detail screens go above
 * it, so showHome can pop both at once. A connectivity receiver is registered in onCreate and
 * unregistered in onDestroy. Without the disclaimer agreement, onCreate leaves before the views
 * are set up; showHome, setNavigationVisible and onBackPressed check their view fields for null.
 */
package com.valsabex.tst.mobile;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.navigation.NavigationView;
import com.valsabex.tst.common.AppSharedPreference;
import com.valsabex.tst.viewmodel.HomeViewModel;

import dagger.android.AndroidInjection;

/**
 * The launcher: sends a user who has not agreed to the terms to {@link DisclaimerActivity}, otherwise
 * shows {@link FieldFormsFragment} as home and a navigation drawer to the other home screens
 * (Documents, Emergency contacts, Locations, Team Members), which are hidden while signed out.
 */
public class HomeActivity extends BaseHomeActivity implements AccountControlInterface,
        FieldFormsFragment.ViewInterface, NavigationView.OnNavigationItemSelectedListener {

    public static final String TAG = HomeActivity.class.getSimpleName();
    public static final String UPGRADE_URL = "http://safetyupgrade.example";
    protected static final int container = R.id.home_container;
    /**
     * Back stack name shared by showScreen and showHome; popping it inclusively removes the drawer
     * screen and every entry above it.
     */
    private static final String NAVIGATION_STATE = "home_navigation";

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private HomeViewModel viewModel;
    // A manifest receiver no longer gets connectivity changes (API 24+): the home screen registers it while it lives
    private final NWUpdateReceiver networkReceiver = new NWUpdateReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injecting before super.onCreate sets the factory before fragments restored by
        // super.onCreate can ask the activity for it.
        AndroidInjection.inject(this);
        // The toolbar below is the action bar, so the window must not supply one
        setTheme(R.style.AppTheme_NoActionBar);
        // The theme is set above this call, before the window is built, so it takes effect.
        super.onCreate(savedInstanceState);
        // Registered before the disclaimer check; the finish() path still reaches onDestroy, which
        // unregisters it, so each registration is matched.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Returning here skips setContentView, so drawerLayout, navigationView and viewModel stay
        // null for this instance.
        if (!AppSharedPreference.getBoolean(this, "DisclaimerAgreed", false)) {
            startActivity(new Intent(this, DisclaimerActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        toolbar.setNavigationIcon(new DrawerArrowDrawable(toolbar.getContext()));
        toolbar.setNavigationContentDescription("Open navigation");
        toolbar.setNavigationOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));

        // The account entries start from the view model's sign-in state; showNavigation and
        // hideNavigation change them later.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(HomeViewModel.class);
        setNavigationVisible(viewModel.userLoggedIn());
        ImageView logo = navigationView.getHeaderView(0).findViewById(R.id.nav_header_logo);
        viewModel.getCompanyLogo().observe(this, bitmap -> {
            if (bitmap != null) {
                logo.setImageBitmap(bitmap);
            }
        });

        // An empty back stack means Home is showing again, e.g. after back from a drawer screen,
        // so Home is checked in the drawer.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                navigationView.setCheckedItem(R.id.nav_home);
            }
        });
        // Only on first creation; after recreation the fragment manager restores the shown
        // fragment and the back stack.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(container, new FieldFormsFragment())
                    .commit();
            navigationView.setCheckedItem(R.id.nav_home);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawerLayout.closeDrawer(GravityCompat.START);
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            showHome();
        } else if (id == R.id.nav_documents) {
            showScreen(new DocumentationListFragment());
        } else if (id == R.id.nav_emergency_contacts) {
            showScreen(new EmergencyContactsFragment());
        } else if (id == R.id.nav_locations) {
            showScreen(new CompanyFragment());
        } else if (id == R.id.nav_team_members) {
            showScreen(new TeamManagementFragment());
        } else {
            // False leaves the item unselected in the drawer.
            return false;
        }
        return true;
    }

    /**
     * Goes back to the home screen (FieldFormsFragment), the root of the back stack.
     */
    public void showHome() {
        // Example: Home, then Documents under NAVIGATION_STATE, then an unnamed DocumentView: this
        // pop removes both and Home shows. With nothing stacked it does nothing.
        getSupportFragmentManager().popBackStack(NAVIGATION_STATE, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (navigationView != null) {
            navigationView.setCheckedItem(R.id.nav_home);
        }
    }

    /**
     * Shows one of the home screens in place of the current one; back returns to home.
     */
    protected void showScreen(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Popping first keeps at most one drawer screen stacked: Home, Documents, then Emergency
        // contacts leaves only the latter above Home, and back goes straight to Home.
        fragmentManager.popBackStack(NAVIGATION_STATE, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction()
                .replace(container, fragment)
                .addToBackStack(NAVIGATION_STATE)
                .commit();
    }

    /**
     * Shows a screen on top of the current one (e.g. a document of the documents list); back returns to it.
     */
    public void showDetail(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(container, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void showNavigation() {
        setNavigationVisible(true);
        viewModel.getCompanyLogo();
    }

    @Override
    public void hideNavigation() {
        setNavigationVisible(false);
        // With the account entries hidden, any screen stacked above Home is dropped.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            showHome();
        }
    }

    // The entries beyond Home need a signed-in user
    private void setNavigationVisible(boolean visible) {
        if (navigationView != null) {
            // navigationView is null after the disclaimer redirect; there is then no drawer to
            // update.
            navigationView.getMenu().setGroupVisible(R.id.nav_group_account, visible);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    public void onButtonCreated(Button button) {
        // Callback of FieldFormsFragment.ViewInterface: the given button opens UPGRADE_URL, and
        // null is ignored.
        if (button != null) {
            button.setOnClickListener(v -> openUpgradeLink());
        }
    }

    protected void openUpgradeLink() {
        try {
            // With no app to handle the web link, startActivity throws ActivityNotFoundException,
            // which becomes a toast.
            startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(UPGRADE_URL)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No browser found to open " + UPGRADE_URL, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the first back press; otherwise the default pops the back stack or,
        // with none, finishes.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
