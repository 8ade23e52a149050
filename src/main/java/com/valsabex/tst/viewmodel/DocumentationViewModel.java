/*
 * Hands documentation lists and download notices from DocumentationRepository to the UI. The
 * constructor asks the repository for both LiveData streams once, and the getters return those
 * same instances, so every observer of this view model shares one source.
 */
package com.valsabex.tst.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.bralelio.android.Client;
import com.valsabex.tst.beans.DocumentBean;
import com.valsabex.tst.model.EnterpriseUser;
import com.valsabex.tst.repository.DocumentationRepository;

import java.util.List;

import javax.inject.Inject;

public class DocumentationViewModel extends AndroidViewModel {

    private LiveData<List<DocumentBean>> documentsLiveData;
    private LiveData<String> fileDownloadedLiveData;
    private DocumentationRepository docsRepo;
    private Context mContext;

    @Inject
    public DocumentationViewModel(Application application, Client<EnterpriseUser> bralelioClient) {
        super(application);
        mContext = application;
        docsRepo = new DocumentationRepository(application, bralelioClient);
        // Requested in the constructor rather than on first use, so both streams exist before any
        // getter is called.
        documentsLiveData = docsRepo.getDocuments();
        fileDownloadedLiveData = docsRepo.fileDownloaded();
    }

    public LiveData<List<DocumentBean>> getDocuments(){
        return documentsLiveData;
    }

    /**
     * Same stream instance on each call, so re-observing after a configuration change does not
     * request it again.
     */
    public LiveData<String> fileDownloaded() { return fileDownloadedLiveData; }

}
