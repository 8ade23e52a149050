/*
 * Lists the form's selected team members as signature rows in a RecyclerView backed by
 * FastItemAdapter. Tapping a row calls openDialog, which opens a signature dialog bound to the
 * shared activity-scoped JsaViewModel. For complete forms, once storage permission is granted, it
 * observes downloaded signatures and swaps each updated member into its matching row.
 * JsaPreviewView calls refreshSignatures when a signature is added.
 */
package com.valsabex.tst.mobile.forms.jsa;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsabex.tst.beans.TeamMemberBean;
import com.valsabex.tst.common.Utils;
import com.valsabex.tst.factory.ViewModelFactory;
import com.valsabex.tst.mobile.R;
import com.valsabex.tst.signature.DialogSignature;
import com.valsabex.tst.ui.list.OpenDialogListener;
import com.valsabex.tst.ui.list.SignatureItem;
import com.valsabex.tst.viewmodel.JsaViewModel;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

import dagger.android.support.AndroidSupportInjection;

import java.util.List;

import javax.inject.Inject;

/**
 * A fragment representing a list of team member signatures.
 * <p/>
 */
public class TeamListFragment extends Fragment implements OpenDialogListener {

    /**
     * Request code matched in onRequestPermissionsResult to start signature downloads.
     */
    private static final int SIGNATURE_DOWNLOAD = 115;
    /**
     * Kept so downloaded members can be matched to their rows by id.
     */
    private List<SignatureItem> signatureItems;
    private RecyclerView rvSignature;
    private ImageView signatureHelp;
    private FastItemAdapter<SignatureItem> signatureListAdapter;
    @Inject
    ViewModelFactory viewModelFactory;
    private JsaViewModel viewModel;

    public TeamListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidSupportInjection.inject(this);
        // Injection must precede the lookup; activity scope shares the form with JsaPreviewView.
        viewModel = ViewModelProviders.of(getActivity(),viewModelFactory).get(JsaViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.signature_list_view, container, false);
        rvSignature = view.findViewById(R.id.signatureList);
        signatureHelp = view.findViewById(R.id.help_button);
        final View content = getActivity().findViewById(android.R.id.content);
        signatureHelp.setOnClickListener(v -> Utils.showCustomSnackbar(content,
                "Team members: Tap the pencil to sign the JSA", 0));
        initSignatureList();
        return view;
    }

    /**
     * Called by signature rows, with this fragment passed as their listener. The dialog gets the
     * view model so it can record the member's signature, and a tap outside dismisses it.
     */
    @Override
    public void openDialog(TeamMemberBean member) {
        DialogSignature dialog = new DialogSignature(getActivity(), viewModel, member);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * The adapter must be attached before setSignatures fills it. Rows are shown whether or not
     * permission exists, but downloads start only once it is granted, either here or after the
     * permission result.
     */
    private void initSignatureList() {
        signatureListAdapter = new FastItemAdapter<>();
        rvSignature.setLayoutManager(new LinearLayoutManager(getContext()));
        rvSignature.setAdapter(signatureListAdapter);
        //Sign uri download
        setSignatures();
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, SIGNATURE_DOWNLOAD);
        } else {
            downloadImages();
        }
    }

    /**
     * Rows depend on the preview mode as well as the members, and this fragment is their dialog
     * listener.
     */
    private void setSignatures(){
       signatureItems = TeamMemberBean.createSignatureList(viewModel.getSelectedTeamMembers(),viewModel.getPreviewMode(),this);
       signatureListAdapter.set(signatureItems);
    }

    /**
     * Only redraws the existing rows; it does not rebuild them from the view model.
     */
    public void refreshSignatures() {
        signatureListAdapter.notifyAdapterDataSetChanged();
    }

    /**
     * Runs only for complete forms. Each emitted member replaces the member on the first row with
     * the same id, and a member with no matching row is ignored, though the list is still redrawn.
     */
    private void downloadImages() {
        if (viewModel.isComplete()) {
            viewModel.getSignatures().observe(getViewLifecycleOwner(), teamMember -> {
                //OK. We've downloaded the signature. Update the team member bean in the list
                for (SignatureItem signature :
                        signatureItems) {
                    if (signature.getTeamMember().getId() == teamMember.getId()) {
                        signature.setTeamMember(teamMember);
                        break;
                    }
                }
                //Refresh
                signatureListAdapter.notifyAdapterDataSetChanged();
            });
        }
    }

    /**
     * A denied or empty result leaves signatures undownloaded; the rows still show.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case SIGNATURE_DOWNLOAD:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadImages();
                }
                break;
        }
    }
}
