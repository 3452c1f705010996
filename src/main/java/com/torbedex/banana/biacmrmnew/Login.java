/*
 * Checks both fields when the button is pressed, then runs LoginTask. LoginTask shows the shared
 * progress dialog, POSTs the email and password as JSON on a background thread, and back on the
 * main thread hides the dialog and reads the reply. Success depends only on the reply's
 * Msg.StatusCode. The user id and name are cached in the app's preferences, so they are still
 * there after this screen is gone.
 */
package com.torbedex.banana.biacmrmnew;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torbedex.banana.biacmrmnew.ServiceClass.Report;
import com.torbedex.banana.biacmrmnew.ServiceClass.ServiceClass;
import com.torbedex.banana.biacmrmnew.session.Cache;
import com.torbedex.banana.biacmrmnew.session.CatchValue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start screen. Email and password go to the server; on success the user's id and name are
 * cached and ScanPage opens, otherwise the server's message shows.
 */
public class Login extends Functions {
    EditText email, password;
    Button login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        login = findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The email is trimmed but the password is not, so leading or trailing spaces
                // count as part of the password.
                String mail = email.getText().toString().trim();
                String pass = password.getText().toString();
                // The email is checked first, so when both fields are empty only the email field
                // shows an error.
                if (TextUtils.isEmpty(mail)) {
                    email.setError("please enter the email");
                    email.requestFocus();
                } else if (TextUtils.isEmpty(pass)) {
                    password.setError("please enter the password");
                    password.requestFocus();
                } else {
                    // The argument order matters because doInBackground reads the email from
                    // params[0] and the password from params[1].
                    new LoginTask().execute(mail, pass);
                }
            }
        });
    }

    private class LoginTask extends AsyncTask<String, Void, Report> {
        /**
         * Starting with a fresh Report means a JSONException still returns a Report with status
         * "false" and no JSON, which onPostExecute treats as a failure.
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
                jObject.put(CatchValue.EMAIL, params[0]);
                jObject.put(CatchValue.PASSWORD, params[1]);
                // This call blocks, and ServiceClass puts HTTP and network failures into the
                // Report instead of throwing them.
                report = new ServiceClass().getJsonObjectResponse(jObject,
                        "http://readings.example/api/MobileApp/Login");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return report;
        }

        @Override
        protected void onPostExecute(Report result) {
            dismissProgressDialog();
            JSONObject reply = result.getJsonObject();
            // The reply is null when nothing answered, and optJSONObject gives null when there is
            // no "Msg", so both cases fall through to the else branch.
            JSONObject msg = reply == null ? null : reply.optJSONObject("Msg");
            // The status code is compared as the string "200"; a missing code reads as "" and
            // counts as a failure.
            if (msg != null && msg.optString("StatusCode").equals("200")) {
                Cache.putData(CatchValue.User_Id, Login.this, reply.optString("User_Id"), 1);
                Cache.putData(CatchValue.userName, Login.this, reply.optString("userName"), 1);
                // Login is not finished here, so it stays on the back stack beneath ScanPage.
                startActivity(new Intent(Login.this, ScanPage.class));
            } else {
                // The message is either the server's "Message", taken from the top level or from
                // inside "Msg", or the exception text when the request failed.
                showToast(result.getMessage());
            }
        }
    }
}
