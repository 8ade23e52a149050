/*
 * Runs one save or archive request against a Bralelio data store in the background, behind a
 * non-cancelable progress dialog. Callers first set the shared static context, listener, action
 * and collection name through init or the setters, then execute the task with the bean as the
 * first parameter. onPreExecute builds the client and shows the dialog. doInBackground routes by
 * action to saveDataToServer or deleteData, which report to the listener. onPostExecute or
 * onCancelled then closes the dialog.
 */
package com.valsabex.tst.sync;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.api.client.json.GenericJson;
import com.bralelio.android.Client;
import com.bralelio.android.callback.BralelioReadCallback;
import com.bralelio.android.store.DataStore;
import com.bralelio.java.Query;
import com.bralelio.java.model.BralelioReadResponse;
import com.bralelio.java.store.StoreType;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.common.AppSharedPreference;
import com.valsabex.tst.model.KCIdNameBean;
import com.valsabex.tst.model.KCJSABean;

import java.io.IOException;

public class AppSyncTask extends AsyncTask< Object, Integer, Boolean > {

    /**
     * These fields are static and shared by every instance, so configuring one task changes the
     * values any other task reads, even one already running.
     */
    private static Context context;
    private static String headerOfDialog;
    private static String crudAction; //operation
    private static String currentCollectionName;
    private static AppSyncListener myListener;
    private ProgressDialog pdialog;
    private Client bralelioClient;


    /**
     * Sets the static context, listener, action and collection for the next execution; call it
     * before execute(), since onPreExecute needs the context.
     */
    public static void init(Context context, AppSyncListener syncListener, String crudAction,String collectionName,int fileter ){

        AppSyncTask.context = context;
        AppSyncTask.myListener = syncListener;
        AppSyncTask.crudAction = crudAction;

        AppSyncTask.currentCollectionName = collectionName;

    }

    public static void setContext(Context context) {
        AppSyncTask.context = context;
    }

    public static void setHeaderOfDialog(String headerOfDialog) {
        AppSyncTask.headerOfDialog = headerOfDialog;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        try {
            if("Delete".equals(crudAction)){
                this.deleteData(params);
            }else{
                this.saveDataToServer(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        try {
            pdialog.dismiss();
            pdialog = null;
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    protected void onPostExecute(Boolean result){
        super.onPostExecute(result);
        try {
            pdialog.dismiss();
            pdialog = null;
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    protected void onPreExecute() {
        super.onPreExecute();

        // Credentials come from shared preferences, falling back to the demo key and secret from
        // AppProperties when none are stored.
        String key = AppSharedPreference.getData(context, "app_key", AppProperties.BRALELIO_KEY_DEMO);
        String secret = AppSharedPreference.getData(context, "app_secret", AppProperties.BRALELIO_SECRET_DEMO);

        this.bralelioClient = AppProperties.getBralelioClientUserEnv(context, key,secret);

        try {
            pdialog = new ProgressDialog(context);
            pdialog.setTitle(AppProperties.NVL(headerOfDialog,"Wait....."));
            pdialog.setMessage("Please Wait!");
            pdialog.setCancelable(false);
            pdialog.show();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    public static void setSyncListener(AppSyncListener syncListener){
        myListener = syncListener;
    }

    public static String getCurrentCollectionName() {
        return currentCollectionName;
    }

    public static void setCurrentCollectionName(String currentCollectionName) {
        AppSyncTask.currentCollectionName = currentCollectionName;
    }

    /**
     * Saves the bean in params[0] into the current collection. Only the four id/name collections
     * below get a store; any other name reports a "Missing information" exception to the listener
     * without sending a request.
     */
    private void saveDataToServer(Object[] params) {

        KCIdNameBean opObj = null;

        DataStore<KCIdNameBean> saveStore = null;

        try {

            // The cast runs before the collection check, so a non-KCIdNameBean argument throws
            // ClassCastException, which the catch reports to the listener.
            opObj = (KCIdNameBean) params[0];

            if("companies".equalsIgnoreCase(currentCollectionName)
                    || "sites".equalsIgnoreCase(currentCollectionName)
                    || "work-areas".equalsIgnoreCase(currentCollectionName)
                    || "roles".equalsIgnoreCase(currentCollectionName)
            ) {
                // Enterprise clients tag each record with the user's customer id before it is
                // saved.
                if(AppProperties.isEnterpriseClient()){
                    opObj.setCustomerId(AppProperties.getUserCustomerId(context));
                }
                saveStore = DataStore.collection(currentCollectionName, KCIdNameBean.class, StoreType.SYNC, this.bralelioClient);
            }else if ("sites".equalsIgnoreCase(currentCollectionName)) {
            }

            if(saveStore == null){
                myListener.getSyncResponseRecieved(null, crudAction,currentCollectionName,new Exception("Missing information"));
                return;
            }

            // Synchronous save through the SYNC store; the returned GenericJson goes straight to
            // the listener with a null exception.
            GenericJson status = saveStore.save(opObj);
            myListener.getSyncResponseRecieved(status, crudAction,currentCollectionName,null);

        } catch (Exception kce) {
            kce.printStackTrace();
            myListener.getSyncResponseRecieved(null, crudAction,currentCollectionName,kce);
        }
    }

    /**
     * Deletion is a soft archive: the record's "is_archived" field is set to the current user id
     * and the record is saved again, not removed. Collection names other than the four id/name
     * ones and "jsa" produce no listener call.
     */
    private void deleteData(Object[] params) {

        KCIdNameBean opObj = null;

        DataStore<KCIdNameBean> dataStore = null;
        DataStore<KCJSABean> jsaDataStore = null;

        try {

            if("companies".equalsIgnoreCase(currentCollectionName)
                    || "sites".equalsIgnoreCase(currentCollectionName)
                    || "work-areas".equalsIgnoreCase(currentCollectionName)
                    || "roles".equalsIgnoreCase(currentCollectionName)
            ) {
                opObj = (KCIdNameBean) params[0];
                opObj.set("is_archived", AppProperties.getUserId(context));
                if(AppProperties.isEnterpriseClient()){
                    opObj.setCustomerId(AppProperties.getUserCustomerId(context));
                }
                dataStore = DataStore.collection(currentCollectionName, KCIdNameBean.class, StoreType.SYNC, this.bralelioClient);

                GenericJson status = dataStore.save(opObj);
                myListener.getSyncResponseRecieved(status, crudAction,currentCollectionName,null);


            }else if ("jsa".equalsIgnoreCase(currentCollectionName)) {

                // For JSA the record is looked up by _id equal to the bean's local id, so the copy
                // held in the store is archived rather than the bean passed in.
                final KCJSABean nextBeanToArch = (KCJSABean) params[0];

                Query query = this.bralelioClient.query();
                query.equals("_id", nextBeanToArch.getLocalId());
                jsaDataStore = DataStore.collection("jsa",
                        KCJSABean.class, StoreType.SYNC, AppSyncTask.this.bralelioClient);

                // find is asynchronous, so this method returns before the callback fires. The
                // listener is called later, and only when at least one match exists; the first
                // match is archived.
                jsaDataStore.find(query, new BralelioReadCallback<KCJSABean>() {
                    @Override
                    public void onSuccess(BralelioReadResponse<KCJSABean> response) {
                        if(response != null){
                            if(response.getResult().size() > 0){
                                KCJSABean tempBean = response.getResult().get(0);
                                tempBean.set("is_archived", AppProperties.getUserId(context));
                                try {
                                    // currentCollectionName is read when the callback runs, not
                                    // when the query was built, so reconfiguring in between
                                    // changes the target store.
                                    DataStore<KCJSABean> archiveDS = DataStore.collection(currentCollectionName, KCJSABean.class, StoreType.SYNC, AppSyncTask.this.bralelioClient);
                                    GenericJson archiveRS = archiveDS.save(tempBean);
                                    myListener.getSyncResponseRecieved(archiveRS, crudAction,currentCollectionName,null);

                                }  catch (IOException e) {
                                    Log.d("Bralelio - Client", e.toString());
                                }
                            }
                        }

                    }
                    @Override
                    public void onFailure(Throwable error) {

                    }
                });

            }

        } catch (Exception kce) {
            kce.printStackTrace();
            myListener.getSyncResponseRecieved(null, crudAction,currentCollectionName,kce);
        }
    }

    public static String getCrudAction() {
        return crudAction;
    }

    public static void setCrudAction(String crudAction) {
        AppSyncTask.crudAction = crudAction;
    }
}
