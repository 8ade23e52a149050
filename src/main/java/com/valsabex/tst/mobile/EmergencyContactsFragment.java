/*
 * Shows the emergency contacts from an EmergencyContactsViewModel scoped to this fragment, sorted
 * by ascending distance. Because the list depends on the device location, it checks for fine or
 * coarse location permission and asks for both if neither is granted. On a grant it asks the view
 * model for the location again. The empty label shows progress or the permission prompt until the
 * first list arrives, and a tap opens the dialer on the contact's number.
 */
package com.valsabex.tst.mobile;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsabex.tst.beans.EmergencyContactBean;
import com.valsabex.tst.factory.ViewModelFactory;
import com.valsabex.tst.ui.list.EmergencyContactItem;
import com.valsabex.tst.viewmodel.EmergencyContactsViewModel;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dagger.android.support.AndroidSupportInjection;

import javax.inject.Inject;

/**
 * Home screen "Emergency contacts": the contacts of the user's business unit, nearest first.
 * The view model publishes them once the device location is known; tapping one dials its phone.
 */
public class EmergencyContactsFragment extends Fragment {
    public static final String TAG = EmergencyContactsFragment.class.getSimpleName();
    /**
     * Request code matched in onRequestPermissionsResult to recognise the answer to this
     * fragment's location request.
     */
    private static final int REQUEST_LOCATION = 444;

    @Inject
    ViewModelFactory viewModelFactory;
    private EmergencyContactsViewModel viewModel;
    private FastItemAdapter<EmergencyContactItem> contactsAdapter;
    private TextView emptyLabel;

    @Override
    public void onAttach(@NonNull Context context) {
        // Injection comes before super.onAttach so the factory is set before onActivityCreated
        // builds the view model.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_emergency_contacts, container, false);
        emptyLabel = root.findViewById(R.id.contacts_empty);
        RecyclerView contactsList = root.findViewById(R.id.contacts_list);
        contactsList.setLayoutManager(new LinearLayoutManager(getContext()));
        contactsAdapter = new FastItemAdapter<>();
        contactsAdapter.withOnClickListener((v, adapter, item, position) -> {
            callContact(item.getContact());
            return true;
        });
        contactsList.setAdapter(contactsAdapter);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Emergency Contacts");
        }
        // Unlike the documents screens, the view model belongs to this fragment, so each new
        // instance of the screen starts its own.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(EmergencyContactsViewModel.class);
        if (hasLocationPermission()) {
            emptyLabel.setText("Finding your location…");
        } else {
            emptyLabel.setText("Allow location access to see the emergency contacts nearest to you");
            // Fragment.requestPermissions routes the answer to this fragment's
            // onRequestPermissionsResult; the observer below is registered either way.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }
        viewModel.getEmergencyContacts().observe(getViewLifecycleOwner(), this::showContacts);
    }

    private boolean hasLocationPermission() {
        // Either permission is enough, so a coarse-only grant still counts.
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A denial, or an answer arriving before the view model exists, leaves the permission
        // prompt showing.
        if (requestCode == REQUEST_LOCATION && viewModel != null && hasLocationPermission()) {
            emptyLabel.setText("Finding your location…");
            // Reads the last location again; the contacts list follows it
            viewModel.getLocation();
        }
    }

    private void showContacts(List<EmergencyContactBean> contacts) {
        // Sorting a copy leaves the list held by the view model in its original order.
        List<EmergencyContactBean> sorted = contacts == null ? new ArrayList<>() : new ArrayList<>(contacts);
        // Ascending by distance, e.g. 3.2, 0.5 and 1.0 come out as 0.5, 1.0, 3.2; Float.compare
        // places NaN last.
        Collections.sort(sorted, (a, b) -> Float.compare(a.getDistance(), b.getDistance()));
        List<EmergencyContactItem> items = new ArrayList<>();
        for (EmergencyContactBean contact : sorted) {
            items.add(new EmergencyContactItem(contact));
        }
        contactsAdapter.set(items);
        // The first delivery replaces the progress or permission text, which from then on shows
        // only when the list is empty.
        emptyLabel.setText("No emergency contacts");
        emptyLabel.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void callContact(EmergencyContactBean contact) {
        if (contact == null || contact.getPhone() == null || contact.getPhone().trim().isEmpty()) {
            return;
        }
        try {
            // ACTION_DIAL only fills in the dialer, so no call permission is needed; Uri.encode
            // percent-encodes characters such as spaces and #.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(contact.getPhone().trim()))));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "No app found to call " + contact.getPhone(), Toast.LENGTH_LONG).show();
        }
    }
}
