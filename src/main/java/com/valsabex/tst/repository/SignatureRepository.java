/*
 * Downloads a form's signature image and delivers it as a Bitmap through LiveData.
 * signatureLiveData creates a new LiveData for each call and starts a network download of the file
 * whose id is the form's signature id into AppProperties' temp file. When the download succeeds,
 * the file is read back, decoded and stored on the form as bytes. Every error is only logged,
 * leaving the LiveData without a value.
 */
package com.valsabex.tst.repository;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bralelio.android.Client;
import com.bralelio.android.callback.AsyncDownloaderProgressListener;
import com.bralelio.java.core.MediaHttpDownloader;
import com.bralelio.java.model.FileMetaData;
import com.bralelio.java.store.StoreType;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.model.EnterpriseUser;

import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class SignatureRepository {

    Context mContext;
    Client bralelioClient;

    public SignatureRepository(Application application, Client kc) {
        this.mContext = application;
        this.bralelioClient = kc;
    }

    /**
     * The LiveData is never shared, so each caller observes only its own download.
     */
    public LiveData<Bitmap> signatureLiveData(SafetyFormBean form) {

        MutableLiveData<Bitmap> signatureLiveData = new MutableLiveData<>();

        downloadSignatureImage(signatureLiveData, form);

        return signatureLiveData;
    }



    private void downloadSignatureImage(MutableLiveData<Bitmap> signatureLiveData, final SafetyFormBean form) {

        // This client comes from AppProperties and hides the constructor's client field inside
        // this method.
        Client<EnterpriseUser> bralelioClient = AppProperties.getBralelioClient(mContext);

        try {
            FileMetaData fileMetaData = new FileMetaData();
            fileMetaData.setId(form.getSignatureId());
            final FileOutputStream fos = new FileOutputStream(AppProperties.getTempFile());

            AsyncDownloaderProgressListener listener = new AsyncDownloaderProgressListener<FileMetaData>() {
                @Override
                public void progressChanged(MediaHttpDownloader mediaHttpDownloader) throws IOException {

                }

                @Override
                public void onSuccess(FileMetaData fileMetaData) {
                    try {
                        // The stream is closed before the file is read, so the bytes written by
                        // the download are complete on disk.
                        fos.close();
                        byte[] fileBytes = FileUtils.readFileToByteArray(AppProperties.getTempFile());

                        // An empty file sets no value and does not touch the form.
                        if(fileBytes.length==0){
                            return;
                        }

                        // BitmapFactory returns null for undecodable bytes, in which case
                        // observers receive null while the raw bytes are still saved on the form.
                        Bitmap signatureImage = BitmapFactory.decodeByteArray(fileBytes, 0, fileBytes.length);
                        form.setSignature(fileBytes);
                        signatureLiveData.setValue(signatureImage);

                        Log.i("Signature download","success");
                    } catch (IOException ioException) {
                        Log.i("Signature image",ioException.toString());
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    Log.i("Signature download",throwable.toString());
                }

                @Override
                public boolean isCancelled() {
                    // Always false, so the download is never reported as cancelled.
                    return false;
                }

                @Override
                public void onCancelled() {

                }
            };

            // StoreType.NETWORK requests the file from the network store, and the result is
            // reported through the listener above.
            bralelioClient.getFileStore(StoreType.NETWORK).download(fileMetaData, fos, listener);

        } catch (Exception e) {
            // Failures such as being unable to open the temp file are only printed, and the
            // returned LiveData stays empty.
            e.printStackTrace();
        }


    }
}
