/*
 * Shows one document's name, category and description with a download status, and opens the file
 * through an ACTION_VIEW intent once it is on disk. It shares the activity-scoped
 * DocumentationViewModel with the documents list. Each fileDownloaded event naming this document
 * makes it reread the path from the local database and refresh the status; if the user arrived
 * before the download finished, it also opens the file once. The static helpers are also used by
 * DocumentationListFragment.
 */
package com.valsabex.tst.mobile;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.valsabex.tst.beans.DocumentBean;
import com.valsabex.tst.database.AppDatabase;
import com.valsabex.tst.database.DocumentsDao;
import com.valsabex.tst.factory.ViewModelFactory;
import com.valsabex.tst.viewmodel.DocumentationViewModel;

import java.io.File;
import java.util.Locale;

import javax.inject.Inject;

/**
 * One document of the documents list: waits for its file to be downloaded by the
 * {@link DocumentationViewModel} and opens it with an ACTION_VIEW intent.
 * No injector is bound for it, so it takes the view model factory of its {@link BaseHomeActivity}.
 */
public class DocumentView extends Fragment {
    public static final String TAG = DocumentView.class.getSimpleName();
    /**
     * Bundle key under which newInstance stores the document and onCreateView reads it back.
     */
    private static final String ARG_DOCUMENT = "document";

    @Inject
    ViewModelFactory viewModelFactory;
    private DocumentationViewModel viewModel;
    private DocumentBean document;
    /**
     * True when the view opened before the file existed; the first completed download then opens
     * the file and clears it.
     */
    private boolean openWhenDownloaded;

    private TextView statusLabel;
    private ProgressBar progressBar;
    private Button openButton;

    public static DocumentView newInstance(DocumentBean document) {
        DocumentView view = new DocumentView();
        Bundle args = new Bundle();
        args.putParcelable(ARG_DOCUMENT, document);
        view.setArguments(args);
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // The factory is taken from the activity before super.onAttach and only if nothing set it
        // yet; with any other host it stays null and onActivityCreated skips the view model.
        if (viewModelFactory == null && context instanceof BaseHomeActivity) {
            DocumentView_MembersInjector.injectViewModelFactory(this, ((BaseHomeActivity) context).getViewModelFactory());
        }
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_document_view, container, false);
        // Missing arguments leave document null: the labels keep their layout text and the open
        // button only shows the not-downloaded toast.
        document = getArguments() != null ? getArguments().getParcelable(ARG_DOCUMENT) : null;
        TextView name = root.findViewById(R.id.document_name);
        TextView category = root.findViewById(R.id.document_category);
        TextView description = root.findViewById(R.id.document_description);
        statusLabel = root.findViewById(R.id.document_status);
        progressBar = root.findViewById(R.id.document_progress);
        openButton = root.findViewById(R.id.document_open);
        if (document != null) {
            name.setText(document.getName());
            category.setText(document.getCategory());
            description.setText(document.getDescription());
        }
        // The path is read at click time, so a path set later by the download observer is used.
        openButton.setOnClickListener(v -> openDocument(getContext(), document != null ? document.getPath() : null));
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
            if (toolbar != null) {
                toolbar.setTitle(document != null ? document.getName() : "Document");
            }
        }
        // Drawn before the early return so the views show a state even without a document or
        // factory.
        showDownloadState();
        if (document == null || viewModelFactory == null) {
            return;
        }
        openWhenDownloaded = !isDownloaded(document.getPath());
        // Scoped to the activity, so this is the same instance the documents list observes.
        viewModel = ViewModelProviders.of(getActivity(), viewModelFactory).get(DocumentationViewModel.class);
        // LiveData hands over its latest value on subscribe, so a download that finished just
        // before this view opened is handled at once; events for other documents are ignored.
        viewModel.fileDownloaded().observe(getViewLifecycleOwner(), documentId -> {
            if (documentId == null || !documentId.equals(document.getId())) {
                return;
            }
            // The event carries only the id; the path comes from the documents table, and a null
            // result keeps the old path.
            String path = findDownloadedPath(getContext(), documentId);
            if (path != null) {
                document.setPath(path);
            }
            showDownloadState();
            if (openWhenDownloaded && isDownloaded(document.getPath())) {
                openWhenDownloaded = false;
                openDocument(getContext(), document.getPath());
            }
        });
    }

    /**
     * Needs the views from onCreateView; until the file exists the bar shows and the button stays
     * disabled.
     */
    private void showDownloadState() {
        boolean downloaded = document != null && isDownloaded(document.getPath());
        progressBar.setVisibility(downloaded ? View.GONE : View.VISIBLE);
        openButton.setEnabled(downloaded);
        statusLabel.setText(downloaded ? "Downloaded" : "Downloading…");
    }

    static boolean isDownloaded(String path) {
        // A blank path such as "  " counts as not downloaded without touching the file system.
        return path != null && !path.trim().isEmpty() && new File(path).exists();
    }

    /**
     * @return the path of the downloaded file of the document with this server id, or null
     */
    static String findDownloadedPath(Context context, String documentId) {
        if (context == null || documentId == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            // The id is bound as a query argument; only the path column of the first matching row
            // is read.
            cursor = AppDatabase.openDataBase(context).rawQuery("SELECT " + DocumentsDao.COLUMN_PATH
                    + " FROM " + DocumentsDao.TABLE_NAME + " WHERE " + DocumentsDao.COLUMN_SERVER_ID + "=?",
                    new String[]{documentId});
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            // Any exception, including one from opening the database, is reported as no path.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Opens a downloaded file in the app registered for its type.
     */
    static void openDocument(Context context, String path) {
        if (context == null) {
            return;
        }
        if (!isDownloaded(path)) {
            Toast.makeText(context, "The document has not been downloaded yet", Toast.LENGTH_LONG).show();
            return;
        }
        File file = new File(path);
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            uri = Uri.fromFile(file);
        }
        int dot = file.getName().lastIndexOf('.');
        String mimeType = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.getName().substring(dot + 1).toLowerCase(Locale.US));
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, mimeType != null ? mimeType : "*/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No app found to open " + file.getName(), Toast.LENGTH_LONG).show();
        } catch (RuntimeException e) {
            // e.g. a file:// uri refused on API 24+ when no FileProvider is declared
            Toast.makeText(context, "Cannot open " + file.getName(), Toast.LENGTH_LONG).show();
        }
    }
}
