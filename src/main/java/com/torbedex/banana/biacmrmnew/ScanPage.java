/*
 * Shows a live QR scanner and, on request, a list of the current meter readings for the logged-in
 * user. Scanning a code whose text is a JSON object stores its Meter_ID through Cache and opens
 * ScanPageResult; QrScanner does the same with a fixed ID. Tapping the Report view hides the
 * scanner, checks connectivity and runs MenuList, which fetches readings off the main thread and
 * passes the Report to GetJsonResult. GetJsonResult saves the parsed rows as JSON under AllRecords
 * in the default SharedPreferences, and ShowData reads them back into the RecyclerView. The camera
 * runs between onResume and onPause, and both Logout and Back lead to Login.
 */
package com.torbedex.banana.biacmrmnew;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbedex.banana.biacmrmnew.ServiceClass.ConnectionDetector;
import com.torbedex.banana.biacmrmnew.ServiceClass.Report;
import com.torbedex.banana.biacmrmnew.ServiceClass.ServiceClass;
import com.torbedex.banana.biacmrmnew.session.Cache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanPage extends Functions implements ZXingScannerView.ResultHandler {
    /**
     * Created in onCreate and placed inside mrmRlayout, started in onResume and stopped in
     * onPause.
     */
    private ZXingScannerView mScannerView;
    TextView name, logout,ReportPage;
    String User_Id;
    /**
     * The last server reply, set and read only inside GetJsonResult.
     */
    JSONObject resultJsonObject;
    private Class<?> mClss;

    private static final int ZXING_CAMERA_PERMISSION = 1;

    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Request code passed with the camera permission request made in onCreate.
     */
    static final Integer CAMERA = 0x1;

    RecyclerView recyclerView;
    TextView txtNoItem, toolbar_title;
    LinearLayout mrmLayout;
    RelativeLayout mrmRlayout;
    /**
     * diagnosticsLists is built from the server reply and saved to preferences. list is the copy
     * that ShowData reads back and binds to the adapter.
     */
    ArrayList<DiagnosticsList> list, diagnosticsLists;
    DiagnosticsGetAppointmentAdapter readingAdapter;
    ConnectionDetector cd;
    /**
     * Refreshed from ConnectionDetector each time the Report view or the dialog's OK button is
     * tapped.
     */
    Boolean isInternetPresent = false;
    ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_layout);
        name = findViewById(R.id.name);
        logout = findViewById(R.id.logout);
        ReportPage = findViewById(R.id.Report);
        recyclerView = findViewById(R.id.recycler_view);
        txtNoItem = findViewById(R.id.txtNoItemsView);
        mrmRlayout = findViewById(R.id.mrmRlayout);
        mrmLayout = findViewById(R.id.mrmLayout);
        toolbar_title = findViewById(R.id.toolbar_title);
        // Created in code and inserted at child index 0, so it is drawn beneath the other children
        // of mrmRlayout.
        mScannerView = new ZXingScannerView(this);
        mrmRlayout.addView(mScannerView, 0);
        // Cache.getData returns an Object. userName is concatenated into the greeting, while
        // User_Id is cast to String and later appended to the readings URL.
        name.setText("Welcome " + Cache.getData("userName", ScanPage.this));
        User_Id = (String) Cache.getData("User_Id", ScanPage.this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();

        // Requests the camera only when it is not already granted, using request code CAMERA (1).
        askForPermission(android.Manifest.permission.CAMERA, CAMERA);

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing Login in the
                // back stack instead of stacking a new Login on top.
                Intent intent = new Intent(getApplicationContext(),
                        Login.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        ReportPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mrmLayout holds the report list and mrmRlayout holds the scanner, so one is
                // shown at a time. Tapping the toolbar title switches back to the scanner.
                mrmLayout.setVisibility(View.VISIBLE);
                mrmRlayout.setVisibility(View.GONE);
                // cd is assigned here before any no-internet dialog can appear, and the dialog's
                // OK handler relies on that.
                cd = new ConnectionDetector(
                        getApplicationContext());
                isInternetPresent = cd.isConnectionAvailable();

                if (isInternetPresent) {
                    // Each tap starts a new AsyncTask instance, because one AsyncTask can be
                    // executed only once.
                    new MenuList().execute();
                } else {
                    ShowNoInternetDialog();
                }

            }
        });
        toolbar_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mrmLayout.setVisibility(View.GONE);
                mrmRlayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Fills the readings list from the response, stores it and shows it. Rows are parsed only when
     * Msg.isSuccess is the string "false" and Msg.StatusCode is "200". Every other branch shows
     * result.getMessage() as a toast, and a reply that can't be read, or none, a failure toast.
     */
    private void GetJsonResult(Report result) {
        Log.e("1234 ", "" + result.getJsonObject());
        try {
            resultJsonObject = result.getJsonObject();
            diagnosticsLists = new ArrayList<>();
            diagnosticsLists.clear();
            // getJSONObject throws JSONException when Msg is missing, which lands in the catch and
            // shows the failure toast.
            JSONObject jobj = resultJsonObject.getJSONObject("Msg");
            if (jobj.getString("isSuccess").equals("false") && jobj.getString("StatusCode").equalsIgnoreCase("200")) {
                if (resultJsonObject.length() != 0 && !resultJsonObject.equals("[]")) {

                    boolean readingsAdded = false;
                    // The outer loop counts the reply's top-level keys, not readings. With keys
                    // Msg and MeterReading it runs twice, and readingsAdded lets only the first
                    // pass add rows, so three readings give three rows, not six.
                    for (int l = 0; l < resultJsonObject.length(); l++) {

                        // getJSONArray throws if MeterReading is absent or not an array, and
                        // control reaches the catch before anything is saved.
                        JSONArray jsonarray = resultJsonObject.getJSONArray("MeterReading");
                        if (jsonarray.length() != 0 && !jsonarray.equals("[]") && !readingsAdded) {
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonobject = (JSONObject) jsonarray.get(i);
                                // Each row takes four string fields. getString throws if any of
                                // them is missing, so one bad row aborts the whole list.
                                DiagnosticsList d = new DiagnosticsList(
                                        jsonobject.getString("Main_Area_Name"),
                                        jsonobject.getString("Area_Name"),
                                        jsonobject.getString("Meter_Code"),
                                        jsonobject.getString("Reading"));
                                diagnosticsLists.add(d);

                            }
                            // the readings are only added once
                            readingsAdded = true;

                        }

                    }

                    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    Gson gson = new Gson();
                    // Gson writes an empty list as "[]", which ShowData tests for.
                    String json = gson.toJson(diagnosticsLists);
                    editor.putString("AllRecords", json);
                    // commit writes synchronously, so ShowData on the next line reads this same
                    // AllRecords value.
                    editor.commit();
                    ShowData();


                } else {
                    Toast.makeText(getApplicationContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
                }

            } else if (result.getErr_code() == 401) {
                Toast.makeText(getApplicationContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
            } else if (result.getErr_code() == 500) {
                Toast.makeText(getApplicationContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e1) {
            e1.printStackTrace();
            // Any JSON or runtime error ends here with a generic toast, and whatever list was
            // shown before stays in place.
            Toast.makeText(getApplicationContext(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
        }

    }

    /*************
     * Async
     *******************************************************************************/
    private class MenuList extends AsyncTask<String, Void, Report> {

        /**
         * Starts as an empty Report, so a failed request still returns a non-null value. The null
         * branch in onPostExecute only runs if getJsonObjectResponse itself returns null.
         */
        Report report = new Report();

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground and calls the empty override further
            // down.
            showProgressDialog();
        }

        @Override
        protected Report doInBackground(String... strings) {
            // Runs off the main thread. The strings argument is unused; the user ID comes from the
            // User_Id field set in onCreate.
            try {
                ServiceClass utility = new ServiceClass();
                report = utility.getJsonObjectResponse("http://meters.example/api/MobileApp/CurrentReadingDetails?UserID="
                        + User_Id);
            } catch (Exception e) {
                // After an exception, report keeps its earlier value, the empty Report from the
                // field initializer.
                e.printStackTrace();
            }
            return report;
        }

        @Override
        protected void onPostExecute(Report result) {
            // Runs on the main thread, so GetJsonResult can update views and show toasts.
            dismissProgressDialog();
            if (result != null) {
                GetJsonResult(result);
            } else {
                Toast.makeText(getApplicationContext(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void ShowNoInternetDialog() {
        showAlertDialog(getApplicationContext(), "No Internet Connection", "Please check your network.", false);
    }

    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        // a dialog needs the activity as its window token
        AlertDialog alertDialog = new AlertDialog.Builder(ScanPage.this).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        // Neither Back nor a tap outside closes the dialog, so OK is the only way out.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Checks the same detector again. While offline, each OK press builds a fresh
                // dialog, so the user stays on this dialog until a connection appears.
                isInternetPresent = cd.isConnectionAvailable();
                if (isInternetPresent) {
                    new MenuList().execute();
                } else {
                    ShowNoInternetDialog();
                }
            }
        });
        alertDialog.show();
        // The message view exists only after show() has built the dialog, which is why this lookup
        // comes after show().
        TextView textView = alertDialog.findViewById(android.R.id.message);
        textView.setTextSize(16);

    }

    /**
     * Empty overrides of the Functions methods, so MenuList shows no progress indicator.
     */
    @Override
    public void showProgressDialog() {
    }

    @Override
    public void dismissProgressDialog() {
    }


    public void QrScanner(View v) {
        // Stores a fixed Meter_ID instead of a scanned one and opens the same result screen as
        // handleResult.
        Cache.putData("Meter_ID", getApplicationContext(), "37", 1);
        Intent intent = new Intent(this, ScanPageResult.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }



    private void askForPermission(String permission, Integer requestCode) {

        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {

            // Both branches make the same request, so the rationale check does not change what
            // happens.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {

                //This is called if user has denied the permission before
                //In this case I am just asking the permission again
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);

            } else {

                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set before startCamera, so each decoded code reaches handleResult while
        // this screen is in the foreground.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any exception from stopCamera is ignored, so onPause always completes.
        try {
            mScannerView.stopCamera();
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen first, and then Login is started with CLEAR_TOP.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(),
                Login.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void handleResult(com.google.zxing.Result rawResult) {
        // The QR text is parsed as a JSON object. For example, {"Meter_ID":"12"} stores 12, while
        // a valid object without that key stores an empty string, because optString defaults to
        // "".
        String strJson = rawResult.getText();
        try {
            JSONObject obj = new JSONObject(strJson);
            String mid = obj.optString("Meter_ID");
            Cache.putData("Meter_ID", getApplicationContext(), mid, 1);
            Log.e("Meter_Id", "" + mid);
            Intent intent = new Intent(this, ScanPageResult.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        } catch (JSONException e) {
            // Text that is not JSON is only logged: nothing is stored and no screen opens.
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only PERMISSION_REQUEST_CODE (200) and treats grantResults[0] as camera and
        // grantResults[1] as write.
        switch (requestCode) {

            case PERMISSION_REQUEST_CODE:

                if (grantResults.length > 0) {

                    boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean writeAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (cameraAccepted && writeAccepted)
                        Toast.makeText(getApplicationContext(), "Permission: granted Successfully", Toast.LENGTH_SHORT);
                    else {
                        Toast.makeText(getApplicationContext(), "Permission Denied, Please allow permission.", Toast.LENGTH_SHORT).show();

                    }
                }

                break;
        }
    }

    public void ShowData() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Gson gson = new Gson();
        // Reads back what GetJsonResult just committed, so the list is rebuilt from JSON rather
        // than passed in directly.
        String json = sharedPrefs.getString("AllRecords", null);

        // An empty list serializes to exactly "[]", so this branch covers a reply with no
        // readings.
        if (json.equals("[]")) {
            txtNoItem.setText("No record exists");
            txtNoItem.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(null);
        } else {
            txtNoItem.setText("Report");
            txtNoItem.setVisibility(View.VISIBLE);
            // TypeToken keeps the generic element type, which Gson needs to build DiagnosticsList
            // objects rather than maps.
            Type type = new TypeToken<ArrayList<DiagnosticsList>>() {
            }.getType();
            list = gson.fromJson(json, type);


            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(linearLayoutManager);
            // A new layout manager and adapter are created on every call, replacing whatever was
            // bound before.
            readingAdapter = new DiagnosticsGetAppointmentAdapter(ScanPage.this, list);
            recyclerView.setAdapter(readingAdapter);
        }
    }
}
