/*
 * Lists the documents that the activity-scoped DocumentationViewModel publishes and keeps each
 * row's download state current from its fileDownloaded events. A tap opens a downloaded file at
 * once. Otherwise HomeActivity shows a DocumentView for it, which waits for the download and then
 * opens the file.
 */
package com.valsabex.tst.mobile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsabex.tst.beans.DocumentBean;
import com.valsabex.tst.factory.ViewModelFactory;
import com.valsabex.tst.ui.list.DocumentItem;
import com.valsabex.tst.viewmodel.DocumentationViewModel;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

import java.util.ArrayList;
import java.util.List;

import dagger.android.support.AndroidSupportInjection;

import javax.inject.Inject;

/**
 * Home screen "Documents": the documents of the user's business unit and department.
 * Tapping one opens its file, or {@link DocumentView} while the file is still downloading.
 */
public class DocumentationListFragment extends Fragment {
    public static final String TAG = DocumentationListFragment.class.getSimpleName();

    @Inject
    ViewModelFactory viewModelFactory;
    private DocumentationViewModel viewModel;
    private FastItemAdapter<DocumentItem> documentsAdapter;
    private TextView emptyLabel;

    @Override
    public void onAttach(@NonNull Context context) {
        // Dagger injects the factory before super.onAttach, so it is set before onActivityCreated
        // uses it.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_documents, container, false);
        emptyLabel = root.findViewById(R.id.documents_empty);
        RecyclerView documentsList = root.findViewById(R.id.documents_list);
        documentsList.setLayoutManager(new LinearLayoutManager(getContext()));
        documentsAdapter = new FastItemAdapter<>();
        documentsAdapter.withSelectable(true);
        // Returning true marks the click as handled.
        documentsAdapter.withOnClickListener((v, adapter, item, position) -> {
            openDocument(item.getDocument());
            return true;
        });
        documentsList.setAdapter(documentsAdapter);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Documents");
        }
        // Scoped to the activity rather than this fragment, so a DocumentView shown on top shares
        // the same instance and its events.
        viewModel = ViewModelProviders.of(getActivity(), viewModelFactory).get(DocumentationViewModel.class);
        // Observed with the view lifecycle, so the observers end with the view and are not doubled
        // when the view is recreated.
        viewModel.getDocuments().observe(getViewLifecycleOwner(), this::showDocuments);
        viewModel.fileDownloaded().observe(getViewLifecycleOwner(), this::onFileDownloaded);
    }

    /**
     * Replaces every row at once; a null list clears the rows and shows the empty label.
     */
    private void showDocuments(List<DocumentBean> documents) {
        List<DocumentItem> items = new ArrayList<>();
        if (documents != null) {
            for (DocumentBean document : documents) {
                items.add(new DocumentItem(document));
            }
        }
        documentsAdapter.set(items);
        emptyLabel.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    // A file finished downloading: record its path so the row stops showing progress
    private void onFileDownloaded(String documentId) {
        if (documentId == null) {
            return;
        }
        // No break, so every row with this id is updated; the bean is changed in place, so the
        // item only needs a redraw.
        for (int i = 0; i < documentsAdapter.getAdapterItemCount(); i++) {
            DocumentBean document = documentsAdapter.getAdapterItem(i).getDocument();
            if (documentId.equals(document.getId())) {
                // A null path, from no matching row or a failed query, leaves the row untouched.
                String path = DocumentView.findDownloadedPath(getContext(), documentId);
                if (path != null) {
                    document.setPath(path);
                    documentsAdapter.notifyAdapterItemChanged(i);
                }
            }
        }
    }

    private void openDocument(DocumentBean document) {
        // Three cases: a downloaded file opens directly; inside HomeActivity a missing file pushes
        // a DocumentView, and back returns to this list; under any other activity openDocument
        // only shows its not-downloaded toast.
        if (DocumentView.isDownloaded(document.getPath())) {
            DocumentView.openDocument(getContext(), document.getPath());
        } else if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).showDetail(DocumentView.newInstance(document));
        } else {
            DocumentView.openDocument(getContext(), document.getPath());
        }
    }
}
