/*
 * Lets a user pick an area and meter from server master data, enter a meter reading twice,
 * optionally attach a camera photo, and submit the reading; it can also switch to a report of
 * current readings. onCreate asks for the camera permission and loads master data through an
 * asynchronous call, and the area and meter spinner listeners then write the chosen meter's
 * details into Cache. SubmitData reads those Cache keys back rather than the spinner texts, so a
 * selection must be made before submitting. Preview checks the inputs and reveals the submit
 * button, and the report path saves fetched rows to shared preferences before ShowData reads them
 * back.
 */
package com.torbedex.banana.biacmrmnew;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torbedex.banana.biacmrmnew.ServiceClass.ConnectionDetector;
import com.torbedex.banana.biacmrmnew.ServiceClass.Report;
import com.torbedex.banana.biacmrmnew.ServiceClass.ServiceClass;
import com.torbedex.banana.biacmrmnew.session.Cache;
import com.torbedex.banana.biacmrmnew.session.MsgData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uses the inherited showProgressDialog, dismissProgressDialog and showToast helpers; each network
 * action opens a progress dialog before its request and closes it in the matching completion
 * callback.
 */
public class ScanPageResult extends Functions {
    TextView meterCodeVal, meterNumberVal, makeVal, areaVal, logout, txtNoItem;
    /**
     * meterId starts as the cached "Meter_ID" and is overwritten by the spinner listeners; the
     * retry dialog sends the current value to ScanResultTask.
     */
    String meterId, meterNumber, makeTxt, meterAreaId, meterCodeData, meterCodeId, areaId, readingUnit, areaName;
    EditText reading, confirm_reading;
    Button submit, scanAgain, preview;
    String responseMessage;
    RelativeLayout mrmRlayout;
    LinearLayout mrmLayout;
    ImageView uploadImage;
    JSONObject resultJsonObject;
    JSONObject resultObject;
    TextView toolbar_title, ReportPage;
    /**
     * areaDetails stays null until master data loads, and the retry dialog uses that to decide
     * whether to load master data again.
     */
    ArrayList<MasterList> areaDetails;
    /**
     * These are parallel lists with a placeholder at index 0 ("Select Area" with "", "Select
     * Meter" with ""), so a spinner position p maps directly to the id at index p.
     */
    ArrayList<String> areaList, meterList, meterIDList, meterAreaIds;
    /**
     * Meters of every area, flattened into one list; the area listener filters it by area id each
     * time an area is chosen.
     */
    ArrayList<MeterMaster> meterDetails;
    /**
     * Refreshed from the ConnectionDetector just before each network action, so it only reflects
     * the latest check.
     */
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    DiagnosticsGetAppointmentAdapter readingAdapter;
    ArrayList<DiagnosticsList> list;
    ArrayList<DiagnosticsList> diagnosticsLists;
    /**
     * Request code for the permission request, kept separate from REQUEST_CAMERA, which goes with
     * the capture intent; onActivityResult does not compare request codes.
     */
    static final Integer CAMERA = 0x1;
    private int REQUEST_CAMERA = 0;
    private Spinner meterCode, areaTxt;
    RecyclerView recyclerView;
    /**
     * Counts camera launches; SubmitData sends an empty image string while it is still zero.
     */
    int cameraOpens = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_result);
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();

        meterCodeVal = findViewById(R.id.meterCodeVal);
        areaVal = findViewById(R.id.areaVal);
        meterNumberVal = findViewById(R.id.meterNumberVal);
        makeVal = findViewById(R.id.makeVal);
        submit = findViewById(R.id.submit);
        preview = findViewById(R.id.preview);
        scanAgain = findViewById(R.id.scanAgain);
        uploadImage = findViewById(R.id.uploadImage);
        ReportPage = findViewById(R.id.Report);
        recyclerView = findViewById(R.id.recycler_view);
        reading = findViewById(R.id.reading);
        toolbar_title = findViewById(R.id.toolbar_title);
        confirm_reading = findViewById(R.id.confirm_reading);
        logout = findViewById(R.id.logout);
        txtNoItem = findViewById(R.id.txtNoItemsView);
        areaTxt = findViewById(R.id.areaTxt);
        meterCode = findViewById(R.id.meter_Code);
        mrmRlayout = findViewById(R.id.mrmRlayout);
        mrmLayout = findViewById(R.id.mrmLayout);
        // Reset on each creation, so a photo taken before this activity was recreated does not
        // count for the next submit.
        cameraOpens = 0;
        cd = new ConnectionDetector(this);
        isInternetPresent = cd.isConnectionAvailable();

        // The id kept from an earlier scan or selection; without a connection, the retry dialog
        // fetches this meter's details once the network returns.
        meterId = (String) Cache.getData("Meter_ID", this);
        // The request runs asynchronously and onCreate does not wait for the answer; the camera
        // button starts the capture intent whatever the answer was.
        askForPermission(Manifest.permission.CAMERA, CAMERA);
        isInternetPresent = cd.isConnectionAvailable();
        if (isInternetPresent) {
           getMasterData();

        } else {
            ShowNoInternetDialog();
        }

        // Switches to the report layout and fetches fresh readings each time the link is tapped.
        ReportPage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mrmLayout.setVisibility(View.VISIBLE);
                mrmRlayout.setVisibility(View.GONE);
                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectionAvailable();
                if (isInternetPresent) {
                    new MenuList().execute();
                } else {
                    ShowNoInternetDialog();
                }
            }
        });
        // Goes back to the entry layout without reloading anything; the spinner selections and
        // typed readings stay as they were.
        toolbar_title.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mrmLayout.setVisibility(View.GONE);
                mrmRlayout.setVisibility(View.VISIBLE);
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above Login if Login is already
                // in the task.
                Intent i = new Intent(getApplicationContext(), Login.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }

        });

    }

    /**
     * Rebuilds every list on each call, so a retry after the no-internet dialog does not stack
     * duplicate entries or placeholders. The call is enqueued, so the spinners fill only once the
     * response arrives; Retrofit on Android runs the callbacks on the main thread, which lets them
     * touch views directly.
     */
    public void getMasterData() {
        showProgressDialog();
        resultObject = new JSONObject();
        meterDetails = new ArrayList<MeterMaster>();
        meterIDList = new ArrayList<String>();
        meterAreaIds = new ArrayList<String>();
        areaList = new ArrayList<String>();
        meterList = new ArrayList<String>();
        BrandixApiService apiService = BrandixApiAdapter.getClient(this.getApplicationContext()).create(BrandixApiService.class);
        Call<BrandixApiResponse> call = apiService.getMasterDetails();
        call.enqueue(new Callback<BrandixApiResponse>() {
            @Override
            public void onResponse(Call<BrandixApiResponse> call, Response<BrandixApiResponse> response) {
                dismissProgressDialog();
                // An unsuccessful HTTP response only closes the progress dialog, and nothing else
                // is shown to the user.
                if (response != null && response.isSuccessful()) {
                    MsgData status = response.body().msg;
                    // The status code arrives as a string and is parsed before it is compared with
                    // 200.
                    int statusCode = Integer.valueOf(status.getStatusCode());
                    if (statusCode == 200) {
                        try {
                            areaDetails = response.body().masterDetails;
                            // Placeholders go in before the loop so that index 0 of both lists is
                            // the "Select Area" entry and area i sits at index i.
                            meterAreaIds.add("");
                            areaList.add("Select Area");
                            if (areaDetails.size() > 0 && areaDetails != null) {
                                for (int i = 0; i < areaDetails.size(); i++) {
                                    areaId = areaDetails.get(i).getAreaId();
                                    meterAreaIds.add(areaId);
                                    areaName = areaDetails.get(i).getAreaName();
                                    areaList.add(areaName);
                                    // Meters are kept apart from their area here; each meter's own
                                    // area id links it back to its area later.
                                    meterDetails.addAll(areaDetails.get(i).getMeters());
                                }
                                // Setting the adapter before the listener is attached means the
                                // listener gets its first event when the spinner lays out, at
                                // position 0; the meter adapter is still null then, so the scanned
                                // values stay.
                                ArrayAdapter adt = new ArrayAdapter(ScanPageResult.this, R.layout.spinner_text_view, areaList);
                                adt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                areaTxt.setAdapter(adt);
                                // The listeners are attached only when at least one meter came
                                // back; otherwise the area spinner shows its names but fills no
                                // meter list.
                                if (meterDetails.size() > 0 && meterDetails != null) {
                                    areaTxt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        // Rebuilds the meter list for the chosen area and resets
                                        // the reading, because the meters and reading of the
                                        // previous area no longer apply.
                                        public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                            meterList.clear();
                                            meterList.add("Select Meter");
                                            meterIDList.clear();
                                            meterIDList.add("");
                                            // The first event, when the areas come, keeps a scanned meter's make and number
                                            if (meterCode.getAdapter() != null) {
                                                makeVal.setText("");
                                                meterNumberVal.setText("");
                                            }
                                            // Matching ignores case: area id "A1" matches a meter
                                            // whose area id is "a1".
                                            if (position > 0) {
                                                for (int j = 0; j < meterDetails.size(); j++) {
                                                    meterAreaId = meterDetails.get(j).getAreaid();
                                                    if (meterAreaIds.get(position).equalsIgnoreCase(meterAreaId)) {
                                                        // Every matching meter overwrites the same Cache
                                                        // keys, so after the loop the cache holds the last
                                                        // meter of the area. Example: with meters M1 and M2
                                                        // in the area, "Meter_ID" ends as M2's id until a
                                                        // meter is picked. The meter listener later rewrites
                                                        // only "Meter_ID" and "Meter_Code", so the area,
                                                        // category and make values sent on submit come from
                                                        // this loop.
                                                        meterId = meterDetails.get(j).getMeterId();
                                                        meterCodeData = meterDetails.get(j).getMeterCode();
                                                        meterNumber = meterDetails.get(j).getMeterNo();
                                                        makeTxt = meterDetails.get(j).getMakeName();
                                                        meterIDList.add(meterId);
                                                        meterList.add(meterCodeData);
                                                        Cache.putData("Meter_ID", getApplicationContext(), meterId, 1);
                                                        Cache.putData("Area_ID", getApplicationContext(), meterAreaId, 1);
                                                        Cache.putData("Cat_ID", getApplicationContext(), meterDetails.get(j).getCatId(), 1);
                                                        Cache.putData("Make_ID", getApplicationContext(), meterDetails.get(j).getMakeId(), 1);
                                                        Cache.putData("Meter_No", getApplicationContext(), meterDetails.get(j).getMeterNo(), 1);
                                                        Cache.putData("Meter_Code", getApplicationContext(), meterDetails.get(j).getMeterCode(), 1);
                                                        Cache.putData("Area_Name", getApplicationContext(), meterDetails.get(j).getAreaName(), 1);
                                                        Cache.putData("Cat_Name", getApplicationContext(), meterDetails.get(j).getCatName(), 1);
                                                        Cache.putData("Make_Name", getApplicationContext(), meterDetails.get(j).getMakeName(), 1);
                                                        reading.setText("");
                                                    } else {
                                                        makeVal.setText("");
                                                        meterNumberVal.setText("");
                                                        reading.setText("");
                                                    }
                                                }
                                                // A new adapter puts the meter spinner back on its
                                                // "Select Meter" placeholder, so an earlier meter
                                                // choice must be made again.
                                                ArrayAdapter meterAdapter = new ArrayAdapter(ScanPageResult.this, R.layout.spinner_text_view, meterList);
                                                meterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                meterCode.setAdapter(meterAdapter);
                                            } else {
                                                // Choosing the area placeholder leaves the meter
                                                // spinner with only its own placeholder.
                                                ArrayAdapter meterAdapter = new ArrayAdapter(ScanPageResult.this, R.layout.spinner_text_view, meterList);
                                                meterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                meterCode.setAdapter(meterAdapter);
                                            }
                                        }

                                        public void onNothingSelected(AdapterView<?> arg0) {
                                        }
                                    });
                                    meterCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        // Position 0 is the placeholder and leaves the shown make,
                                        // number and reading unchanged.
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                            if (i > 0) {
                                                for (int j = 0; j < meterDetails.size(); j++) {
                                                    // Both code and id must match, so two meters with
                                                    // the same code in different areas are told apart by
                                                    // their ids.
                                                    meterCodeData = meterList.get(i);
                                                    meterCodeId = meterIDList.get(i);
                                                    meterAreaId = meterDetails.get(j).getAreaid();
                                                    if ((meterDetails.get(j).getMeterCode().equalsIgnoreCase(meterCodeData)) && (meterDetails.get(j).getMeterId().equalsIgnoreCase(meterCodeId))) {
                                                        makeTxt = meterDetails.get(j).getMakeName();
                                                        meterId = meterDetails.get(j).getMeterId();
                                                        meterNumber = meterDetails.get(j).getMeterNo();
                                                        areaId = meterDetails.get(j).getAreaid();
                                                        Cache.putData("Meter_ID", getApplicationContext(), meterId, 1);
                                                        Cache.putData("Meter_Code", getApplicationContext(), meterCodeData, 1);
                                                        makeVal.setText(makeTxt);
                                                        meterNumberVal.setText(meterNumber);
                                                        reading.setText("");
                                                        // Stops at the first match; meters before it have
                                                        // already cleared the fields, and this match fills
                                                        // them back in.
                                                        break;
                                                    } else {
                                                        makeVal.setText("");
                                                        meterNumberVal.setText("");
                                                        reading.setText("");
                                                    }
                                                }
                                            }
                                        }

                                        public void onNothingSelected(AdapterView<?> adapterView) {
                                        }
                                    });
                                }
                            } else {
                                // Reached when the response lists no areas; the spinners keep no
                                // adapters in that case.
                                Toast.makeText(ScanPageResult.this, "UnKnow Error Occurred", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ScanPageResult.this, "UnKnow Error Occurred", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ScanPageResult.this, "UnKnow Error Occurred", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<BrandixApiResponse> call, Throwable t) {
                // Transport failures such as no route or a timeout close the progress dialog and
                // show a short failure toast.
                dismissProgressDialog();
                Toast.makeText(getApplicationContext(), "Failed ", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Matches the android:onClick signature. Checks run in order (area, meter, reading) and the
     * first one that fails stops the submit; a null selection counts as the placeholder. The
     * confirm field is not compared here; Preview does that before it reveals the submit button.
     */
    public void SubmitData(View view) {
        readingUnit = reading.getText().toString();
        String selectedArea = areaTxt.getSelectedItem() == null ? "Select Area" : areaTxt.getSelectedItem().toString();
        meterCodeData = meterCode.getSelectedItem() == null ? "Select Meter" : meterCode.getSelectedItem().toString();
        if (selectedArea.equalsIgnoreCase("Select Area")) {
            Toast.makeText(this, "Please Select Area", Toast.LENGTH_SHORT).show();
        } else if (meterCodeData.equalsIgnoreCase("Select Meter")) {
            Toast.makeText(this, "Please Select Meter", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(readingUnit)) {
            reading.setError("please enter the reading");
            reading.requestFocus();
        } else {
            isInternetPresent = cd.isConnectionAvailable();
            if (isInternetPresent) {
                // The ids, code and area name come from Cache, written by the spinner listeners or
                // by a meter details response, not from the spinner text.
                String mid = (String) Cache.getData("Meter_ID", this);
                String AID = (String) Cache.getData("Area_ID", this);
                String read = reading.getText().toString().trim();
                String mcode = (String) Cache.getData("Meter_Code", this);
                String aName = (String) Cache.getData("Area_Name", this);
                String uid = (String) Cache.getData("User_Id", this);

                // The image view's drawing cache is scaled to 150x150 and written as PNG, where
                // the quality argument has no effect. Base64.DEFAULT breaks the encoded text into
                // lines of 76 characters.
                uploadImage.buildDrawingCache();
                Bitmap bitmap = uploadImage.getDrawingCache();
                Bitmap out = Bitmap.createScaledBitmap(bitmap, 150, 150, false);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                out.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] b = baos.toByteArray();
                String mImage = Base64.encodeToString(b, Base64.DEFAULT);
                // Cleared after encoding, so the next reading starts without the previous photo on
                // screen.
                uploadImage.setImageDrawable(null);
                // No photo was taken, so no image is sent
                if (cameraOpens == 0) {
                    mImage = "";
                }
                // The order of the arguments must match the indices that doInBackground reads:
                // meter id, area id, reading, code, area name, image, user id.
                new ScanResultTaskSubmit().execute(mid, AID, read, mcode, aName, mImage, uid);
            } else {
                ShowNoInternetDialog();
            }
        }
    }

    /**
     * Reads top-level "Message" and "StatusCode" and shows the message for either status; a
     * missing key throws JSONException, which is only printed, so nothing is shown.
     */
    private void GetJsonResult(Report result) {
        try {
            resultJsonObject = result.getJsonObject();
            String message = resultJsonObject.getString("Message");
            String statusCode = resultJsonObject.getString("StatusCode");
            if (statusCode.equalsIgnoreCase("200")) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            } else {

                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates like SubmitData but also needs the confirm field to match. The compare trims and
     * ignores case, so "125 " matches "125". A mismatch clears both fields so both must be typed
     * again. On success the photo and submit are shown, and preview and scan-again are hidden.
     */
    public void Preview(View view) {
        readingUnit = reading.getText().toString();
        String selectedArea = areaTxt.getSelectedItem() == null ? "Select Area" : areaTxt.getSelectedItem().toString();
        meterCodeData = meterCode.getSelectedItem() == null ? "Select Meter" : meterCode.getSelectedItem().toString();
        if (selectedArea.equalsIgnoreCase("Select Area")) {
            Toast.makeText(this, "Please Select Area", Toast.LENGTH_SHORT).show();
        } else if (meterCodeData.equalsIgnoreCase("Select Meter")) {
            Toast.makeText(this, "Please Select Meter", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(reading.getText())) {
            showToast("Please enter reading");
        } else if (TextUtils.isEmpty(confirm_reading.getText())) {
            showToast("Please enter confirm reading");
        } else if (!reading.getText().toString().trim().equalsIgnoreCase(confirm_reading.getText().toString().trim())) {
            showToast("Reading mismatch try again");
            reading.setText("");
            confirm_reading.setText("");
        } else {
            uploadImage.setVisibility(View.VISIBLE);
            submit.setVisibility(View.VISIBLE);
            preview.setVisibility(View.INVISIBLE);
            scanAgain.setVisibility(View.INVISIBLE);
        }
    }

    public void ScanAgain(View view) {
        // With CLEAR_TOP, a ScanPage already in the task comes to the front and the activities
        // above it finish, this one included.
        Intent intent = new Intent(this, ScanPage.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void openCamera(View view) {
        // The count goes up when the camera is launched, not when a photo comes back, so a
        // cancelled capture still counts as one open.
        cameraIntent();
        cameraOpens++;
    }

    private void cameraIntent() {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Both branches send the same request; no rationale is shown before asking. Nothing is
     * requested when the permission is already granted.
     */
    private void askForPermission(String permission, Integer requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            onCaptureImageResult(data);
        }
    }

    private void onCaptureImageResult(Intent data) {
        // ACTION_IMAGE_CAPTURE without EXTRA_OUTPUT returns only a small thumbnail bitmap in the
        // "data" extra.
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        // A PNG copy goes to the root of external storage, named with the current time in
        // milliseconds. Write failures are only printed, and the thumbnail is still shown in the
        // image view.
        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".PNG");
        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            try {
                fo.write(bytes.toByteArray());
            } finally {
                fo.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        uploadImage.setImageBitmap(thumbnail);
    }

    /**
     * Posts the seven submitted values as a JSON body; onPreExecute and onPostExecute run on the
     * main thread around the background request.
     */
    private class ScanResultTaskSubmit extends AsyncTask<String, Void, Report> {
        Report response = new Report();

        protected void onPreExecute() {
            showProgressDialog();
        }

        @Override
        protected Report doInBackground(String... value) {
            try {
                JSONObject jObject = new JSONObject();
                jObject.put("Meter_ID", value[0]);
                jObject.put("Area_ID", value[1]);
                jObject.put("Reading", value[2]);
                jObject.put("Meter_Code", value[3]);
                jObject.put("Area_Name", value[4]);
                jObject.put("Meter_Image", value[5]);
                jObject.put("User_ID", value[6]);
                // Replaces the default Report only when the call returns, so a JSONException while
                // building the body leaves the empty default to be returned.
                response = new ServiceClass().getJsonObjectResponse(jObject, "http://readings.example/api/MobileApp/Reading");
            } catch (JSONException e) {
                showToast("Server couldn't respond,Please try again");
            }
            return response;
        }


        protected void onPostExecute(Report response) {
            dismissProgressDialog();
            // Because response starts as a new Report, null reaches this point only when the
            // service call itself returns null.
            if (response != null) getScanSubmitResponse(response);
            else showToast("Server couldn't respond,Please try again");
        }
    }

    /**
     * Sends meter, area, user and reading as integers. Integer.valueOf throws
     * NumberFormatException on text like "12.5", which the catch-all swallows, and the default
     * empty Report is then returned.
     */
    private class MeterSubmit extends AsyncTask<String, Void, Report> {
        Report report = new Report();

        @Override
        protected void onPreExecute() {
            showProgressDialog();
        }

        @Override
        protected Report doInBackground(String... args) {
            try {
                JSONObject jObject = new JSONObject();
                jObject.put("Meter_ID", Integer.valueOf(args[0]));
                jObject.put("Area_ID", Integer.valueOf(args[1]));
                jObject.put("User_ID", Integer.valueOf(args[2]));
                jObject.put("Reading", Integer.valueOf(args[3]));
                report = new ServiceClass().getJsonObjectResponse(jObject, "http://readings.example/api/MobileApp/Reading");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return report;
        }

        @Override
        protected void onPostExecute(Report result) {
            dismissProgressDialog();
            if (result != null) {
                GetJsonResult(result);
            } else
                Toast.makeText(ScanPageResult.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles a meter details lookup. A "true" status with Msg.StatusCode "200" caches the meter's
     * fields and fills the labels. Any other code shows the message and returns to ScanPage. A
     * "false" status shows a toast chosen by its error code.
     */
    private void getScanResultResponse(Report response) {
        try {
            if (response.getStatus().equalsIgnoreCase("true")) {
                resultJsonObject = response.getJsonObject();
                if (resultJsonObject.length() > 0 && resultJsonObject != null) {
                    JSONObject resultJson = resultJsonObject.getJSONObject("Msg");
                    if (resultJson.length() > 0 && resultJson != null) {
                        String statuscode = resultJson.getString("StatusCode");
                        if (statuscode.equalsIgnoreCase("200")) {
                            responseMessage = resultJson.getString("Message");
                            // These are the same Cache keys that the area listener writes and
                            // SubmitData reads, so a scanned meter can be submitted without
                            // touching the spinners.
                            Cache.putData("Meter_ID", getApplicationContext(), resultJsonObject.getString("Meter_ID"), 1);
                            Cache.putData("Area_ID", getApplicationContext(), resultJsonObject.getString("Area_ID"), 1);
                            Cache.putData("Cat_ID", getApplicationContext(), resultJsonObject.getString("Cat_ID"), 1);
                            Cache.putData("Make_ID", getApplicationContext(), resultJsonObject.getString("Make_ID"), 1);
                            Cache.putData("Meter_No", getApplicationContext(), resultJsonObject.getString("Meter_No"), 1);
                            Cache.putData("Meter_Code", getApplicationContext(), resultJsonObject.getString("Meter_Code"), 1);
                            Cache.putData("Area_Name", getApplicationContext(), resultJsonObject.getString("Area_Name"), 1);
                            Cache.putData("Cat_Name", getApplicationContext(), resultJsonObject.getString("Cat_Name"), 1);
                            Cache.putData("Make_Name", getApplicationContext(), resultJsonObject.getString("Make_Name"), 1);
                            meterCodeVal.setText(resultJsonObject.getString("Meter_Code"));
                            meterNumberVal.setText(resultJsonObject.getString("Meter_No"));
                            areaVal.setText(resultJsonObject.getString("Area_Name"));
                            makeVal.setText(resultJsonObject.getString("Make_Name"));
                        } else {
                            responseMessage = resultJson.getString("Message");
                            Toast.makeText(this, responseMessage, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(this, ScanPage.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }
                } else showToast("Some thing went wrong please check once");
            } else if (response.getStatus().equalsIgnoreCase("false")) {
                responseMessage = response.getMessage();
                // Only 400 and 401 get fixed texts; 500 and every other code show the server's
                // message.
                if (response.getErr_code() == 400) showToast("Invalid Input Parameters");
                else if (response.getErr_code() == 401)
                    showToast("User Inactive / Invalid Crenditials");
                else if (response.getErr_code() == 500) showToast(responseMessage);
                else showToast(responseMessage);
            }
        } catch (JSONException e) {
            showToast("Server couldn't respond,Please try again");
        }
    }

    public void ShowNoInternetDialog() {
        showAlertDialog(this, "No Internet Connection", "Please check your network.", false);
    }

    /**
     * Once connected, OK loads master data only if it has not loaded yet, and always fetches the
     * details of the current meterId. Without a connection it opens the dialog again, so it keeps
     * reappearing until the network returns. status only picks the icon.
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
                isInternetPresent = cd.isConnectionAvailable();
                if (isInternetPresent) {
                    if (areaDetails == null) getMasterData();
                    new ScanResultTask().execute(meterId);
                } else {
                    ShowNoInternetDialog();
                }
            }
        });
        alertDialog.show();
        // The message TextView can only be found after show() has built the dialog, so the text
        // size is set afterwards.
        TextView alertTextView = alertDialog.findViewById(android.R.id.message);
        alertTextView.setTextSize(16);
    }

    /**
     * Fetches one meter's details for the retry dialog; the id goes in the query string.
     */
    private class ScanResultTask extends AsyncTask<String, Void, Report> {
        Report response = new Report();

        protected void onPreExecute() {
            showProgressDialog();
        }

        @Override
        protected Report doInBackground(String... value) {
            try {
                JSONObject jObject = new JSONObject();
                jObject.put("Met_ID", value[0]);
                response = new ServiceClass().getJsonObjectResponse("http://readings.example/api/MobileApp/MeterDetails?Met_ID=" + value[0]);
            } catch (JSONException e) {
                showToast("Server couldn't respond,Please try again");
            }
            return response;
        }


        protected void onPostExecute(Report response) {
            dismissProgressDialog();
            if (response != null) getScanResultResponse(response);
            else showToast("Server couldn't respond,Please try again");
        }
    }


    /**
     * Shows the server's "Message" in a dialog that cannot be cancelled. Close clears both reading
     * fields and restarts this activity with CLEAR_TOP; Logout goes to Login. An empty or missing
     * body shows a generic toast instead.
     */
    private void getScanSubmitResponse(Report response) {
        try {
            resultJsonObject = response.getJsonObject();
            if (resultJsonObject != null && resultJsonObject.length() > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(resultJsonObject.getString("Message"))
                        .setCancelable(false)
                        .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                reading.setText("");
                                confirm_reading.setText("");
                                Intent i = new Intent(getApplicationContext(), ScanPageResult.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("Logout", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent i = new Intent(getApplicationContext(), Login.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);
                            }
                        });
                AlertDialog alert = builder.create();
                alert.setTitle("MRM");
                alert.show();

            } else showToast("Some thing went wrong please check once");

        } catch (JSONException e) {
            showToast("Server couldn't respond,Please try again");
        }
    }

    /**
     * Fetches the current reading details for the cached user id and hands the result to
     * GetJsonResultReport.
     */
    private class MenuList extends AsyncTask<String, Void, Report> {
        Report report = new Report();

        @Override
        protected void onPreExecute() {
            showProgressDialog();
        }

        @Override
        protected Report doInBackground(String... args) {
            try {
                ServiceClass utility = new ServiceClass();
                String uid = (String) Cache.getData("User_Id", ScanPageResult.this);
                Log.e("110718", " uid" + uid);
                report = utility.getJsonObjectResponse("http://readings.example/api/MobileApp/CurrentReadingDetails?UserID=" + uid);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return report;
        }

        @Override
        protected void onPostExecute(Report result) {
            dismissProgressDialog();
            if (result != null) {

                GetJsonResultReport(result);
            } else
                Toast.makeText(getApplicationContext(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The rows are loaded only when Msg.isSuccess is "false" and its StatusCode is "200";
     * otherwise the Report's own message is shown. Each row must have all four keys, because a
     * missing one throws and ends in the generic toast. The list is new on every call, so the
     * saved JSON holds only this response.
     */
    private void GetJsonResultReport(Report result) {
        try {
            resultJsonObject = result.getJsonObject();
            diagnosticsLists = new ArrayList<>();
            diagnosticsLists.clear();
            JSONObject status = resultJsonObject.getJSONObject("Msg");
            if (status.getString("isSuccess").equals("false") && status.getString("StatusCode").equalsIgnoreCase("200")) {
                if (resultJsonObject.length() != 0 && !resultJsonObject.equals("[]")) {
                    boolean readingsAdded = false;
                    for (int l = 0; l < resultJsonObject.length(); l++) {
                        // The same "MeterReading" array is looked up on every pass of the outer
                        // loop, whatever the index.
                        JSONArray resultJsonArray = resultJsonObject.getJSONArray("MeterReading");
                        if (resultJsonArray.length() != 0 && !resultJsonArray.equals("[]") && !readingsAdded) {
                            for (int i = 0; i < resultJsonArray.length(); i++) {
                                JSONObject row = (JSONObject) resultJsonArray.get(i);
                                Log.e("1234  ", "  " + row.getString("Main_Area_Name"));
                                DiagnosticsList d = new DiagnosticsList(row.getString("Main_Area_Name"), row.getString("Area_Name"), row.getString("Meter_Code"), row.getString("Reading"));
                                diagnosticsLists.add(d);
                            }
                            // The readings are read only once
                            readingsAdded = true;
                        }
                    }
                    // commit() writes synchronously, so ShowData, which runs next, reads this
                    // exact JSON back from the preferences.
                    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    Gson gson = new Gson();

                    String json = gson.toJson(diagnosticsLists);
                    editor.putString("AllRecords", json);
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
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the last saved report from preferences rather than from memory. An empty list makes
     * Gson write exactly "[]", which shows the no-records state and removes the adapter; anything
     * else is parsed and bound to a new adapter.
     */
    public void ShowData() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Gson gson = new Gson();
        String json = sharedPrefs.getString("AllRecords", null);
        Log.e("110718", "json " + json);
        if (json.equals("[]")) {
            txtNoItem.setText("No record exists");
            txtNoItem.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(null);
        } else {
            txtNoItem.setText("Report");
            txtNoItem.setVisibility(View.VISIBLE);
            // The anonymous TypeToken subclass keeps the element type DiagnosticsList, which
            // ArrayList.class alone would lose to erasure, so Gson builds DiagnosticsList objects.
            Type type = new TypeToken<ArrayList<DiagnosticsList>>() {
            }.getType();
            list = gson.fromJson(json, type);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(linearLayoutManager);
            readingAdapter = new DiagnosticsGetAppointmentAdapter(ScanPageResult.this, list);
            recyclerView.setAdapter(readingAdapter);
        }
    }
}
