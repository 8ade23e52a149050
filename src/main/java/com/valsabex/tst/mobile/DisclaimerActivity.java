/*
 * Shows the bundled terms page in a WebView and stores the user's agreement in shared preferences
 * before opening the home screen. If agreement is already stored, both buttons are hidden and the
 * screen is read-only. On a launch where the user has not yet agreed and the dataMigrated flag is
 * unset, a background task runs behind a blocking progress dialog. That task builds the
 * data-access objects, checks the app's database file and ensures an external folder exists. Only
 * if it finishes without an exception does it set dataMigrated, so a failed run repeats on the
 * next launch.
 */
package com.valsabex.tst.mobile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.pdf.PdfRenderer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.common.AppSharedPreference;
import com.valsabex.tst.common.Utils;
import com.valsabex.tst.database.ClientDao;
import com.valsabex.tst.database.CommonDao;
import com.valsabex.tst.database.ConsequencesDao;
import com.valsabex.tst.database.ControlsDao;
import com.valsabex.tst.database.HazardsDao;
import com.valsabex.tst.database.JSADao;
import com.valsabex.tst.database.JobRoleDao;
import com.valsabex.tst.database.JobStepDao;
import com.valsabex.tst.database.KeyTasksDao;
import com.valsabex.tst.database.SitesDao;
import com.valsabex.tst.database.TeamMemberDao;
import com.valsabex.tst.database.WorkAreaDao;

import java.io.File;

public class DisclaimerActivity extends Activity {

    private PdfRenderer pdfRenderer;
    private ParcelFileDescriptor parcelFileDescriptor;
    private PdfRenderer.Page currentPage;


        @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
        Button btnDisagree = (Button)findViewById(R.id.btnDisagree);
        Button btnAgree = (Button)findViewById(R.id.btnAgree);
        WebView webView = (WebView)findViewById(R.id.webView1);
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl("file:///android_asset/terms.html");
        // Returning here skips attaching listeners and starting the migration task, so a user who
        // already agreed only views the terms.
        if(AppSharedPreference.getBoolean(DisclaimerActivity.this,"DisclaimerAgreed",false))
        {
            btnAgree.setVisibility(View.GONE);
            btnDisagree.setVisibility(View.GONE);
            return;
        }
        btnDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is stored, so the agreement flag stays false and this screen with its
                // buttons appears again on the next launch.
                Utils.openErrorDialog(DisclaimerActivity.this, "You must agree to the terms to use the app");

            }
        });
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before starting HomeActivity, and finish() drops this screen
                // from the back stack so Back does not return to it.
                AppSharedPreference.putBoolean(getApplicationContext(), "DisclaimerAgreed", true);
                startActivity(new Intent(DisclaimerActivity.this,HomeActivity.class));
                DisclaimerActivity.this.finish();
            }
        });


            // Reached only when the user has not agreed yet; the flag is set in onPostExecute, so
            // the task runs on each such launch until one run succeeds.
            if(!AppSharedPreference.getBoolean(getApplicationContext(), "dataMigrated",false)){
                new DoLongTask().execute();
            }

    }



    /**
     * Non-static inner class, so it can call the activity's getApplicationContext(), getFilesDir()
     * and use DisclaimerActivity.this for dialogs.
     */
    public class DoLongTask extends AsyncTask<Integer, Void, Void> {

        ProgressDialog pd;
        boolean status = false;
        /**
         * Starts at 1 and is cleared only when the whole try block completes, so any exception
         * leaves it at 1.
         */
        int error = 1;

        ClientDao cDao;
        SitesDao sDao;
        JobRoleDao rolesDao;
        TeamMemberDao teamDao;
        JobStepDao jobStepDao;
        KeyTasksDao keyTasksDao;
        HazardsDao hazardsDao;
        ConsequencesDao consequencesDao;
        ControlsDao controlsDao;
        JSADao jsaDao;
        CommonDao commonDao;
        WorkAreaDao wDao;

        @Override
        protected void onPreExecute() {
            // Indeterminate and not cancelable, so the user cannot dismiss it; onPostExecute is
            // the only place it is closed.
            pd = ProgressDialog.show(DisclaimerActivity.this, "Initializing Application", "Please wait...", true, false);
            super.onPreExecute();
        }


        @Override
        protected Void doInBackground(Integer... params) {
            try {
                cDao = new ClientDao(getApplicationContext());
                sDao = new SitesDao(getApplicationContext());
                wDao = new WorkAreaDao(getApplicationContext());
                rolesDao = new JobRoleDao(getApplicationContext());
                teamDao = new TeamMemberDao(getApplicationContext());
                jobStepDao = new JobStepDao(getApplicationContext());
                keyTasksDao = new KeyTasksDao(getApplicationContext());
                hazardsDao = new HazardsDao(getApplicationContext());
                consequencesDao = new ConsequencesDao(getApplicationContext());
                controlsDao = new ControlsDao(getApplicationContext());
                jsaDao = new JSADao(getApplicationContext());
                commonDao = new CommonDao(getApplicationContext());
                // The database file is expected directly inside the app's internal files
                // directory, named jsa_data.sqlite.
                String dbPath = getFilesDir().toString();
                dbPath += "/jsa_data.sqlite";

                File fileSDCRcard = new File(dbPath);
                File fileSDCRcardInsideJSA = new File(AppProperties.SDCARD_FOLDER_PATH);
                File root = new File(Environment.getExternalStorageDirectory(), "/JSA");

                // Both branches set status to true, so once this point is reached the outcome in
                // onPostExecute depends only on error.
                if (fileSDCRcard.exists()) {
                    System.out.println("YESSSSSSSS");
                    status = true;
                } else {
                    System.out.println("NOOOOOO");
                    status = true;
                }

                // A folder is created only when the configured folder is missing; mkdirs() returns
                // false if creation fails, and here that result only changes the log output.
                if(fileSDCRcardInsideJSA.exists())
                {
                    System.out.println("EXISTS");
                }else if(root.mkdirs()){
                    System.out.println("EXISTS");
                }else{
                    System.out.println("NOOOOOO");
                }

                error = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Returns null instead of throwing when the file cannot be opened read-write, so callers
         * must check for null.
         */
        private SQLiteDatabase getOldDatabase(String dbPath)
        {
            SQLiteDatabase oldDB = null;
            try {

                oldDB = SQLiteDatabase.openDatabase(dbPath,null, SQLiteDatabase.OPEN_READWRITE);
            } catch (SQLiteException ex){
                //opening failed
            }


            return oldDB;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            pd.dismiss();
            // Because status is true whenever the try block gets past the file check, the error
            // dialog shows when an exception left error at 1, for example a failing DAO
            // constructor.
            if (error == 1 || status==false) {
                Utils.openErrorDialogWithTitle(DisclaimerActivity.this, "", "Please try again later!");
            }else{
                // Stored only on success, so the next onCreate does not start the task again.
                AppSharedPreference.putBoolean(getApplicationContext(),"dataMigrated",true);
            }

            super.onPostExecute(aVoid);
        }
    }
}
