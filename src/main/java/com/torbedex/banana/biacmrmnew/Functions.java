/*
 * Screens extend this class to share one ProgressDialog each, which is created on the first show
 * and reused after that. Repeated shows and dismisses therefore act on that same dialog, and
 * subclasses call them around their background requests.
 */
package com.torbedex.banana.biacmrmnew;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * Base of the app's screens: one progress dialog shown while a request runs, and short toasts.
 */
public class Functions extends AppCompatActivity {
    private ProgressDialog progressDialog;

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            // The dialog is not cancelable, so the back key cannot close it and only
            // dismissProgressDialog does.
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        // This does nothing before the first show or when the dialog is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
