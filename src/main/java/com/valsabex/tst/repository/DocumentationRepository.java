/*
 * Mirrors documents from a remote "documents" collection into the local tblDocuments table, scoped
 * to the user's customer, business unit and department, and downloads each document's file to
 * external storage. The first call to getDocuments creates the LiveData, publishes the stored rows
 * at once, then pulls and finds with the same query. When the pull returned records, a background
 * task inserts or updates each row by name and starts a file download for each record that has a
 * file id. A completed download stores the local path and posts the document id on the LiveData
 * from fileDownloaded. Every failure path republishes the local table.
 */
package com.valsabex.tst.repository;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bralelio.android.Client;
import com.bralelio.android.callback.AsyncDownloaderProgressListener;
import com.bralelio.android.callback.BralelioReadCallback;
import com.bralelio.android.store.DataStore;
import com.bralelio.android.store.FileStore;
import com.bralelio.android.sync.BralelioPullCallback;
import com.bralelio.java.Query;
import com.bralelio.java.core.MediaHttpDownloader;
import com.bralelio.java.model.FileMetaData;
import com.bralelio.java.model.BralelioPullResponse;
import com.bralelio.java.model.BralelioReadResponse;
import com.bralelio.java.store.StoreType;
import com.valsabex.tst.beans.DocumentBean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.database.CommonDao;
import com.valsabex.tst.database.DocumentsDao;
import com.valsabex.tst.model.Document;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class DocumentationRepository {
    private Context mContext;
    private MutableLiveData<List<com.valsabex.tst.beans.DocumentBean>> documentsLiveData;
    private DocumentsDao documentsDao;
    private DataStore<Document> documentStore;
    private CommonDao commonDao;
    private Client bralelioClient;
    /**
     * Created only by fileDownloaded; the download callback writes to it, so fileDownloaded must
     * have been called before any download completes.
     */
    private MutableLiveData<String> fileDownloadLiveData;

    public DocumentationRepository(Application context, Client client) {
        this.mContext = context;
        bralelioClient = client;
        commonDao = new CommonDao(mContext);
        documentsDao = new DocumentsDao(mContext);
    }

    /**
     * Only the first call starts loading; later calls return the same LiveData.
     */
    public LiveData<List<com.valsabex.tst.beans.DocumentBean>> getDocuments() {
        if (documentsLiveData == null) {
            documentsLiveData = new MutableLiveData<List<com.valsabex.tst.beans.DocumentBean>>();
            loadData();
        }
        return documentsLiveData;
    }

    public LiveData<String> fileDownloaded() {
        if (fileDownloadLiveData == null) {
            fileDownloadLiveData = new MutableLiveData<String>();
        }
        return fileDownloadLiveData;
    }

    private void loadData() {
        // Publishes the cached rows before any network work, so observers get data at once.
        documentsLiveData.setValue(getAll());
        commonDao.getLastModifiedTimestamp("tblDocuments");
        final DataStore<com.valsabex.tst.beans.DocumentBean> documentsRepository = DataStore.collection("documents", com.valsabex.tst.beans.DocumentBean.class, StoreType.SYNC, bralelioClient);
        final Query query = new Query();

        // Customer, business unit and department come from AppProperties; the filters use them,
        // and the background loop writes them into every row.
        String customer = AppProperties.getUserCustomerId(mContext);
        String businessUnit = AppProperties.getUserBusinessUnitId(mContext);
        String department = AppProperties.getUserDepartmentId(mContext);
        query.in("business_units", new String[]{businessUnit});
        query.in("departments", new String[]{department});
        query.equals("customer_id", customer);

        documentsRepository.pull(query, new BralelioPullCallback() {
            @Override
            public void onSuccess(final BralelioPullResponse bralelioPullResponse) {
                documentsRepository.find(query, new BralelioReadCallback<com.valsabex.tst.beans.DocumentBean>() {

                    @Override
                    public void onSuccess(final BralelioReadResponse<com.valsabex.tst.beans.DocumentBean> bralelioReadResponse) {
                        // A pull count of 0 skips all writes and downloads and just republishes
                        // the table.
                        if (bralelioPullResponse.getCount() > 0) {
                            new AsyncTask<Void, Void, List<com.valsabex.tst.beans.DocumentBean>>() {
                                @Override
                                protected List<com.valsabex.tst.beans.DocumentBean> doInBackground(Void... voids) {
                                    // One network file store is fetched per sync and shared by
                                    // every download in the loop.
                                    FileStore fileStore = bralelioClient.getFileStore(StoreType.NETWORK);
                                    for (com.valsabex.tst.beans.DocumentBean bean : bralelioReadResponse.getResult()) {
                                        // Records whose id is "-1" are skipped entirely, with no
                                        // row and no download.
                                        if ("-1".equals(bean.getId())) {
                                            continue;
                                        }
                                        // Decided before the row is written; the row is inserted
                                        // or updated whether or not there is a file.
                                        boolean fileRecordExists = !AppProperties.isNull(bean.getFileId());
                                        // Matched by name, so a record whose name already exists
                                        // updates that row; escapeSql doubles any quote in the
                                        // name.
                                        if (!commonDao.alreadyExists("tblDocuments", "name='" + escapeSql(bean.getName()) + "'")) {
                                            documentsDao.insertData(bean.getId(), bean.getName(), bean.getDescription(), bean.getMetadata().getLmt(), bean.getCategory(), businessUnit, department, customer);
                                        } else {
                                            // Only the update passes bean.getPath(); the insert
                                            // leaves the path for the download callback to set.
                                            documentsDao.updateData(bean.getId(), bean.getName(), bean.getDescription(), bean.getMetadata().getLmt(), bean.getCategory(), bean.getPath(), businessUnit, department, customer);
                                        }
                                        if (fileRecordExists) {
                                            try {
                                                // Files go under JSA/Documents on external storage;
                                                // mkdirs creates any missing parent folders.
                                                File folder = new File(Environment.getExternalStorageDirectory(), "/JSA/Documents");
                                                if (!folder.exists()) {
                                                    folder.mkdirs();
                                                }
                                                // For example name "Manual" and file type "pdf" give
                                                // Manual.pdf, so two documents with the same name
                                                // and type write to the same file.
                                                String fileName = bean.getName() + "." + bean.getFileType();
                                                File destFile = new File(folder, fileName);
                                                // Opening the stream creates or truncates the
                                                // destination file before the download starts.
                                                FileOutputStream fos = new FileOutputStream(destFile);
                                                // The document id and path travel in the metadata
                                                // because the success callback receives only the
                                                // metadata and needs them to find the row.
                                                FileMetaData file = new FileMetaData();
                                                file.setId(bean.getFileId());
                                                file.set("document_id", bean.getId());
                                                file.set("path", destFile.getPath());
                                                fileStore.download(file, fos, new AsyncDownloaderProgressListener<FileMetaData>() {

                                                    @Override
                                                    public boolean isCancelled() {
                                                        // Always reports not cancelled, so downloads are
                                                        // never stopped from here.
                                                        return false;
                                                    }

                                                    @Override
                                                    public void onSuccess(FileMetaData fileMetaData) {
                                                        String documentId = (String) fileMetaData.get("document_id");
                                                        String docPath = (String) fileMetaData.get("path");
                                                        // The path is stored before the id is posted, so an
                                                        // observer reacting to the id can already read the
                                                        // path.
                                                        documentsDao.addFilePath(documentId, docPath);
                                                        fileDownloadLiveData.setValue(documentId);
                                                    }

                                                    // Failed or cancelled downloads post nothing, so
                                                    // fileDownloaded observers hear only about
                                                    // successes.
                                                    @Override
                                                    public void onFailure(Throwable throwable) {

                                                    }

                                                    @Override
                                                    public void onCancelled() {

                                                    }

                                                    @Override
                                                    public void progressChanged(MediaHttpDownloader mediaHttpDownloader) throws IOException {

                                                    }
                                                });

                                            } catch (IOException e) {
                                                // An IOException from opening the file is printed
                                                // and the loop goes on with the next record.
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    // Read after the loop has written every row.
                                    return getAll();
                                }

                                @Override
                                protected void onPostExecute(List<com.valsabex.tst.beans.DocumentBean> documents) {
                                    // read again: the downloads' callbacks, run before this, have stored the file paths
                                    documentsLiveData.setValue(getAll());
                                }
                            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            // Nothing new from the pull, so the local table is republished.
                            documentsLiveData.setValue(getAll());
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // A failed read republishes the rows already stored.
                        documentsLiveData.setValue(getAll());
                    }
                });
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A failed pull, for example while offline, leaves the earlier cached value in
                // place by setting the same table again.
                documentsLiveData.setValue(getAll());
                throwable.printStackTrace();
            }
        });
    }

    public List<com.valsabex.tst.beans.DocumentBean> getAll() {
        // Only rows with status 'A' are returned.
        return documentsDao.getData("SELECT * from tblDocuments WHERE status='A'");
    }

    // Doubles single quotes so a value can be placed inside an SQL string literal
    private static String escapeSql(String value) {
        // For example it's becomes it''s; null passes through unchanged.
        return value == null ? null : value.replace("'", "''");
    }
}
