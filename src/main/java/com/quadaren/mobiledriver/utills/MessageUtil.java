/*
 * Shows a non-cancelable loading dialog, short toasts and one-button alert dialogs. Toasts and
 * alerts use the context given at construction; the progress dialog uses the context passed to
 * each call.
 */
package com.quadaren.mobiledriver.utills;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.quadaren.mobiledriver.R;

/**
 * Progress dialog, toasts and message dialogs for one screen.
 */
public class MessageUtil {

    private final Context context;
    private ProgressDialog progressDialog;

    public MessageUtil(Context context) {
        this.context = context;
    }

    public void showProgressDialog(Context context) {
        // Hiding first means a second call replaces the dialog instead of stacking another, so at
        // most one is tracked and one hide clears it.
        hideProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a later hide does nothing.
        progressDialog = null;
    }

    public void showErrorToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
