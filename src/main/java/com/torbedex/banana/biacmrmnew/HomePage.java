/*
 * Meter-reading entry screen: on creation it checks connectivity, then loads master data over
 * Retrofit or shows a blocking dialog whose OK button checks again. The master reply fills the
 * area spinner, flattens every area's meters into one list and wires listeners: picking an area
 * refills the meter spinner with that area's meter codes, and picking a meter shows its make and
 * number. Submit checks the selections and the reading, then MeterSubmit posts meter id, area id,
 * user id and reading as JSON off the main thread, and GetJsonResult shows the server's message.
 * Listeners share state through fields, so submit sends what the last selections stored.
 */
package com.torbedex.banana.biacmrmnew;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torbedex.banana.biacmrmnew.ServiceClass.ConnectionDetector;
import com.torbedex.banana.biacmrmnew.ServiceClass.Report;
import com.torbedex.banana.biacmrmnew.ServiceClass.ServiceClass;
import com.torbedex.banana.biacmrmnew.session.Cache;
import com.torbedex.banana.biacmrmnew.session.Meter;
import com.torbedex.banana.biacmrmnew.session.MsgData;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomePage extends Functions {

    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    private Spinner area, meterCode;
    Spinner meter_spinner, spinner;
    TextView units, makeSelectText, mm, makeNumber;
    EditText unitData;
    Meter m;
    Button submit;
    JSONObject resultJsonObject, resultObject;
    String userId, makeTxt, areaName, areaId, reading, meterId, meterCodeId,
            meterAreaId, meterNumber, meterCodeData;
    ArrayList<MasterList> areaDetails;
    ArrayList<MeterMaster> meterDetails;
    ArrayList<String> areaList, meterIDList, meterAreaIds, meterList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout);
        // The user id cached under "User_Id" is sent with each reading and must parse as an
        // integer at that point.
        userId = (String) Cache.getData("User_Id", HomePage.this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        cd = new ConnectionDetector(this);
        isInternetPresent = cd.isConnectionAvailable();
        if (isInternetPresent) {
            // getMasterData only enqueues the request; Retrofit on Android delivers the callback
            // on the main thread after onCreate returns, so the view lookups below are done before
            // the response handler uses them.
            getMasterData();
        } else {
            ShowNoInternetDialog();
        }
        area = findViewById(R.id.area);
        meterCode = findViewById(R.id.meter_Code);
        makeSelectText = findViewById(R.id.makeText);
        makeNumber = findViewById(R.id.meterNumber);
        submit = findViewById(R.id.login);
        unitData = findViewById(R.id.reading);
        units = findViewById(R.id.units);
    }

    /**
     * The dialog's OK button re-checks connectivity and calls this again while still offline, so
     * the dialog keeps returning until a connection is found.
     */
    public void ShowNoInternetDialog() {
        showAlertDialog(HomePage.this, "No Internet Connection",
                "Please check your network.", false);
    }

    /**
     * status only picks the icon: true gives the checked icon, false the other one. The dialog
     * cannot be dismissed by back or an outside touch, so OK is the only way out and it always
     * runs the connectivity check.
     */
    public void showAlertDialog(Context context, String title, String message,
                                Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setIcon((status) ? R.drawable.ic_action_checked : R.drawable.ic_action_name);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Retry loading while the connection is still missing
                isInternetPresent = cd.isConnectionAvailable();
                if (isInternetPresent) {
                    getMasterData();

                } else {
                    ShowNoInternetDialog();
                }
            }
        });

        alertDialog.show();
        // The message view is looked up after show(), because the dialog builds its views when it
        // is shown.
        TextView textView = alertDialog.findViewById(android.R.id.message);
        textView.setTextSize(16);
    }

    /**
     * Shows the progress dialog before enqueueing the request; both callbacks dismiss it.
     */
    public void getMasterData() {

        showProgressDialog();
        // Fresh lists are created on each call, so a retry after a lost connection does not append
        // to data from an earlier attempt.
        resultObject = new JSONObject();
        meterDetails = new ArrayList<>();
        meterIDList = new ArrayList<String>();
        meterAreaIds = new ArrayList<String>();
        areaList = new ArrayList<String>();
        meterList = new ArrayList<String>();

        BrandixApiService apiService = BrandixApiAdapter.getClient(getApplicationContext()).create(BrandixApiService.class);
        Call<BrandixApiResponse> call = apiService.getMasterDetails();
        call.enqueue(new Callback<BrandixApiResponse>() {
            @Override
            public void onResponse(Call<BrandixApiResponse> call, Response<BrandixApiResponse> response) {
                dismissProgressDialog();
                // An unsuccessful HTTP response only closes the progress dialog and shows no
                // message.
                if (response != null && response.isSuccessful()) {
                    MsgData status = response.body().msg;
                    if (Integer.valueOf(status.getStatusCode()) == 200) {
                        try {
                            areaDetails = response.body().masterDetails;
                            // Index 0 holds a placeholder in both lists, so spinner position p
                            // maps straight to meterAreaIds.get(p). Example: areas A with id 5 and
                            // B with id 7 give areaList ["Select Area","A","B"] and meterAreaIds
                            // ["","5","7"], so choosing position 2 filters on "7".
                            meterAreaIds.add("");
                            areaList.add("Select Area");
                            if (areaDetails != null && areaDetails.size() > 0) {
                                for (int i = 0; i < areaDetails.size(); i++) {
                                    areaId = areaDetails.get(i).getAreaId();
                                    meterAreaIds.add(areaId);
                                    areaName = areaDetails.get(i).getAreaName();
                                    areaList.add(areaName);
                                    // All meters go into one flat list; the area listener filters
                                    // them by area id on each selection.
                                    meterDetails.addAll(areaDetails.get(i).getMeters());
                                }
                                ArrayAdapter<String> adt = new ArrayAdapter<String>(HomePage.this, R.layout.spinner_text_view,
                                        areaList);
                                adt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                area.setAdapter(adt);

                                // The selection listeners are attached only when at least one
                                // meter came back.
                                if (meterDetails.size() > 0 && meterDetails != null) {

                                    // Fill the meter spinner with the meters of the selected area
                                    area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                                            // Both meter lists are rebuilt with a placeholder at
                                            // index 0, which keeps meterList.get(i) and
                                            // meterIDList.get(i) on the same meter; the make and
                                            // number of the previous meter are cleared.
                                            meterList.clear();
                                            meterList.add("Select Meter");
                                            meterIDList.clear();
                                            meterIDList.add("");
                                            makeSelectText.setText("");
                                            makeNumber.setText("");
                                            // Position 0 is the area placeholder; in that case the
                                            // meter spinner shows only "Select Meter".
                                            if (position > 0) {
                                                for (int j = 0; j < meterDetails.size(); j++) {

                                                    meterAreaId = meterDetails.get(j).getAreaid();
                                                    // Area ids are compared as strings, ignoring case;
                                                    // meters of other areas are skipped.
                                                    if (meterAreaIds.get(position).equalsIgnoreCase(meterAreaId)) {

                                                        meterId = meterDetails.get(j).getMeterId();
                                                        meterCodeData = meterDetails.get(j).getMeterCode();
                                                        meterNumber = meterDetails.get(j).getMeterNo();
                                                        makeTxt = meterDetails.get(j).getMakeName();
                                                        meterIDList.add(meterId);
                                                        meterList.add(meterCodeData);
                                                        units.setText("");
                                                        unitData.setText("");
                                                    } else {

                                                        makeSelectText.setText("");
                                                        makeNumber.setText("");
                                                        units.setText("");
                                                        unitData.setText("");

                                                    }


                                                }
                                                // A new adapter is created for each selection over
                                                // the rebuilt meterList.
                                                ArrayAdapter<String> meterAdapter = new ArrayAdapter<String>(HomePage.this, R.layout.spinner_text_view,
                                                        meterList);
                                                meterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                                                meterCode.setAdapter(meterAdapter);


                                            } else {
                                                ArrayAdapter<String> meterAdapter = new ArrayAdapter<String>(HomePage.this, R.layout.spinner_text_view,
                                                        meterList);
                                                meterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                                                meterCode.setAdapter(meterAdapter);

                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {
                                        }
                                    });
                                    // Show make and number of the selected meter
                                    meterCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                            // Index 0 is the meter placeholder and is ignored,
                                            // which leaves make and number as the area listener
                                            // cleared them.
                                            if (i > 0) {

                                                for (int j = 0; j < meterDetails.size(); j++) {

                                                    meterCodeData = meterList.get(i);
                                                    meterCodeId = meterIDList.get(i);
                                                    meterAreaId = meterDetails.get(j).getAreaid();
                                                    // Matching both code and id picks the exact entry
                                                    // even if two meters share a code. The meterCodeId
                                                    // taken from the line above is what submit sends as
                                                    // the meter id.
                                                    if (meterDetails.get(j).getMeterCode().equalsIgnoreCase(meterCodeData) && meterDetails.get(j).getMeterId().equalsIgnoreCase(meterCodeId)) {
                                                        makeTxt = meterDetails.get(j).getMakeName();
                                                        meterId = meterDetails.get(j).getMeterId();
                                                        meterNumber = meterDetails.get(j).getMeterNo();
                                                        // areaId is overwritten with the chosen meter's area
                                                        // id, and this is the area value that submit sends.
                                                        areaId = meterDetails.get(j).getAreaid();
                                                        makeSelectText.setText(makeTxt);
                                                        makeNumber.setText(meterNumber);
                                                        units.setText("");
                                                        unitData.setText("");
                                                        // The break is needed: without it, later
                                                        // non-matching meters would reach the else branch
                                                        // and clear the make and number just shown.
                                                        break;
                                                    } else {
                                                        makeSelectText.setText("");
                                                        makeNumber.setText("");
                                                        units.setText("");
                                                        unitData.setText("");

                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {
                                        }
                                    });

                                }

                                // Checks run in the order area, meter, reading, and only the first
                                // failure is reported.
                                submit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        reading = unitData.getText().toString();
                                        String selectedArea = area.getSelectedItem().toString();
                                        meterCodeData = meterCode.getSelectedItem().toString();

                                        // Selections are detected by comparing against the
                                        // placeholder texts added at index 0.
                                        if (selectedArea.equalsIgnoreCase("Select Area")) {
                                            Toast.makeText(HomePage.this, "Please Select Area", Toast.LENGTH_SHORT).show();
                                        } else if (meterCodeData.equalsIgnoreCase("Select Meter")) {
                                            Toast.makeText(HomePage.this, "Please Select Meter", Toast.LENGTH_SHORT).show();
                                        } else if (TextUtils.isEmpty(reading)) {
                                            unitData.setError("please enter the reading");
                                            unitData.requestFocus();
                                        } else {
                                            // The reading box is cleared before sending;
                                            // GetJsonResult puts the stored reading back if the
                                            // reply cannot be read.
                                            unitData.setText("");
                                            // The argument order must match params[0..3] in
                                            // doInBackground: meter id, area id, user id, reading.
                                            new MeterSubmit().execute(meterCodeId, areaId, userId, reading);
                                        }
                                    }
                                });


                            } else {
                                // When the reply holds no areas, no listeners are set, including
                                // the submit handler.
                                Toast.makeText(HomePage.this, "UnKnow Error Occurred", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(HomePage.this, "UnKnow Error Occurred", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(HomePage.this, "UnKnow Error Occurred", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<BrandixApiResponse> call, Throwable t) {
                // Runs on a network or conversion failure; there is no retry.
                dismissProgressDialog();
                Toast.makeText(getApplicationContext(), "Failed ", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shows the server's Message in the units view: green when StatusCode is "200", red otherwise.
     * A reply without them, or none at all, puts the cleared reading back and says so.
     */
    private void GetJsonResult(Report result) {

        try {
            resultJsonObject = result.getJsonObject();
            String msg = resultJsonObject.getString("Message");
            // StatusCode is compared as a string here. Both branches show and center the message;
            // only the colour differs.
            if (resultJsonObject.getString("StatusCode").equalsIgnoreCase("200")) {
                units.setText(msg);
                units.setTextColor(getResources().getColor(R.color.green));
                units.setGravity(Gravity.CENTER);

            } else {
                units.setText(msg);
                units.setTextColor(getResources().getColor(R.color.red));
                units.setGravity(Gravity.CENTER);
            }
        } catch (Exception e) {
            e.printStackTrace();
            unitData.setText(reading);
            Toast.makeText(HomePage.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts one reading: onPreExecute shows the progress dialog on the main thread, doInBackground
     * builds and sends the JSON off it, and onPostExecute closes the dialog and hands the report
     * to GetJsonResult.
     */
    private class MeterSubmit extends AsyncTask<String, Void, Report> {

        /**
         * Created up front so that doInBackground has a Report to return when building or sending
         * the request throws.
         */
        Report report = new Report();

        @Override
        protected void onPreExecute() {
            showProgressDialog();

        }

        @Override
        protected Report doInBackground(String... params) {
            try {
                JSONObject jObject = new JSONObject();

                // Each value goes through Integer.valueOf, so an empty or non-integer value, such
                // as a reading of "12.5", throws NumberFormatException. It is caught below,
                // nothing is sent, and the report from the field initializer is returned.
                jObject.put("Meter_ID", Integer.valueOf(params[0]));
                jObject.put("Area_ID", Integer.valueOf(params[1]));
                jObject.put("User_ID", Integer.valueOf(params[2]));
                jObject.put("Reading", Integer.valueOf(params[3]));

                // The blocking request runs here, off the main thread.
                report = new ServiceClass().getJsonObjectResponse(jObject,
                        "http://meter-reading.example/api/MobileApp/Reading");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return report;
        }


        @Override
        protected void onPostExecute(Report result) {
            dismissProgressDialog();
            // A null report can occur only if the service call itself returned null; it shows a
            // generic toast.
            if (result != null) {
                GetJsonResult(result);

            } else {

                Toast.makeText(HomePage.this, "Something went wrong, please try again",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
