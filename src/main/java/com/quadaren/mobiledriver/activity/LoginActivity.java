/*
 * Shows the sign-in screen, sends the entered phone number and password with the device id, push
 * token and app version to the server, and on a "success" reply caches the returned driver
 * profile, fare settings and day/night times before opening the privacy policy screen. init reads
 * rlLogo, txtDevice and edtMobile, so it needs those fields bound first; LoginActivity_ binds them
 * and then calls init. The push token reaches sign-in only indirectly. A "registrationComplete"
 * local broadcast, received only while the activity is resumed, copies the stored registration id
 * into the saved device_token entry. txtLogin reads that entry later.
 */
package com.quadaren.mobiledriver.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.quadaren.mobiledriver.R;
import com.quadaren.mobiledriver.custom.CustomBoldTextView;
import com.quadaren.mobiledriver.custom.CustomEditText;
import com.quadaren.mobiledriver.custom.CustomTextView;
import com.quadaren.mobiledriver.model.ModelLogin.Login;
import com.quadaren.mobiledriver.net.RetrofitClient;
import com.quadaren.mobiledriver.utills.NotificationUtils;
import com.quadaren.mobiledriver.utills.Utility;
import com.quadaren.mobiledriver.utills.VLogger;
import com.quadaren.mobiledriver.utills.Validator;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The view fields here are assigned by LoginActivity_.onViewChanged before init runs.
 */
public class LoginActivity extends BaseActivity {

    RelativeLayout rlLogo;

    CustomEditText edtMobile;

    CustomEditText edtPassword;

    CustomBoldTextView txtLogin;

    CustomBoldTextView txtDevice;

    CustomBoldTextView txtForgotPassword;

    private CustomBoldTextView txtApply;

    private CustomTextView txtPrivacyPolicy;

    private CustomBoldTextView txtReject;

    /**
     * Read from Settings.Secure.ANDROID_ID in init, then both shown in txtDevice and sent as
     * device_serial_no.
     */
    private String android_id;

    private ProgressDialog mProgressDialog;

    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * Runs from onCreate through the view binding, so the receiver it creates already exists when
     * onResume registers it.
     */
    public void init() {
        checkTabletOrNot();
        // Replaces the main thread's StrictMode policy with one that flags nothing.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The logo area takes a third of the screen height, rounded down by integer division; a
        // 1920 px screen gives 640 px.
        int height = Utility.getScreenHeight(this) / 3;
        // The cast requires rlLogo's parent to be a RelativeLayout; any other parent type throws
        // ClassCastException here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlLogo.getLayoutParams();
        params.height = height;
        rlLogo.setLayoutParams(params);

        android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        txtDevice.setText(android_id);

        // Handles the two local broadcast actions that onResume registers. Only
        // "registrationComplete" has an effect: it subscribes to the "global" topic and stores
        // the registration id as the device token that sign-in sends.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("registrationComplete")) {
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    String message = intent.getStringExtra("message");
                }
            }
        };

        edtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text that begins with "0" is wiped entirely, so typing "0" or pasting "0123"
                // leaves an empty field. The setText call re-enters this watcher once, and the
                // empty string then stops the loop.
                if (edtMobile.getText().toString().startsWith("0")) {
                    edtMobile.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // One receiver is registered twice, once per action. The single unregisterReceiver call in
        // onPause removes it from both filters.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
        // Runs on every return to the foreground, not only on first launch.
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    /**
     * Reads "regId" from the private "handyman_firebase" preferences and copies it into the device
     * token entry. A missing or empty id leaves whatever token was stored before.
     */
    private void displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("handyman_firebase", 0);
        String regId = pref.getString("regId", null);

        if (!TextUtils.isEmpty(regId))
            fastSave.saveString("com.quadaren.driverdevice_token", "" + regId);

    }

    /**
     * Steps in order: validate the inputs, check connectivity, show progress, build the form
     * fields, then post them. Status "fail" shows the server's message, "version_fail" sends the
     * user to the app's store listing, and "success" caches the reply.
     */
    public void txtLogin() {
        VLogger.infoLog("-->Login<--");
        if (validateInput()) {
            if (Utility.checkInternetConnection(LoginActivity.this)) {
                messageUtil.showProgressDialog(LoginActivity.this);

                // If the package lookup throws, app_version is sent as null.
                String appversion = null;
                try {
                    appversion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                Log.d("=====>Device ", "" + fastSave.getString("com.quadaren.driverdevice_token"));
                HashMap<String, String> mParam = new HashMap<>();
                mParam.put("phone_number", edtMobile.getText().toString());
                mParam.put("password", edtPassword.getText().toString());
                // This value is whatever displayFirebaseRegId last saved, so it depends on a
                // registration broadcast having arrived while this screen was resumed.
                mParam.put("device_token", fastSave.getString("com.quadaren.driverdevice_token"));
                mParam.put("device_type", "android");
                mParam.put("device_serial_no", android_id);
                mParam.put("app_version", appversion);

                RetrofitClient.getInstance().getmRestClient().checkLogin(mParam, new Callback<Login>() {
                    @Override
                    public void success(Login login, Response response) {
                        // Status checks ignore case, so "FAIL" and "fail" take the same branch.
                        if (login.getStatus().equalsIgnoreCase("fail")) {
                            messageUtil.hideProgressDialog();
                            messageUtil.showErrorToast(login.getMessage());
                        } else if (login.getStatus().equalsIgnoreCase("version_fail")) {
                            messageUtil.hideProgressDialog();
                            messageUtil.showErrorToast(getResources().getString(R.string.kindlly_playstore));
                            final String appPackageName = getPackageName();
                            try {
                                // The market scheme opens the store app. If no activity handles
                                // it, the ActivityNotFoundException branch opens the same listing
                                // in a browser instead.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                        } else if (login.getStatus().equalsIgnoreCase("success")) {
                            messageUtil.hideProgressDialog();
                            Log.d("TAG", "success:............... " + login.getStatus());
                            // Every driver field is stored under the "com.quadaren.driver" prefix
                            // joined directly to the field name, with no separator.
                            fastSave.saveString("com.quadaren.driverdriver_id", login.getData().getId());
                            fastSave.saveString("com.quadaren.driverdriver_fname", login.getData().getFirstname());
                            fastSave.saveString("com.quadaren.driverdriver_lname", login.getData().getLastname());
                            fastSave.saveString("com.quadaren.driverdriver_email", login.getData().getEmail());
                            fastSave.saveString("com.quadaren.driverdriver_phone", login.getData().getMobileNumber());
                            fastSave.saveString("com.quadaren.drivervehicle_id", login.getData().getVehicleId());
                            fastSave.saveString("com.quadaren.driverpayment_no", login.getData().getPaymentNumber());
                            fastSave.saveString("com.quadaren.driverdevice_id", login.getData().getDeviceSerialNo());
                            fastSave.saveString("com.quadaren.driverdriver_photo", login.getData().getDriverPhoto());
                            fastSave.saveString("com.quadaren.drivercompany_id", login.getData().getCompanyId());
                            fastSave.saveString("com.quadaren.drivercoast_type", login.getData().getCostType());
                            fastSave.saveString("com.quadaren.driverbase_fare", login.getData().getBaseFare());
                            fastSave.saveString("com.quadaren.driverwaiting_coast", login.getData().getWaitingCost());
                            fastSave.saveString("com.quadaren.driverprivacy_policy", login.getData().getPolicyDescription());
                            fastSave.saveString("com.quadaren.drivercountry_id", login.getData().getCountry());

                            // This check is case-sensitive, unlike the status checks. Only exactly
                            // "flat" stores the flat matrix under cost_matrix_flat with
                            // is_incremental false. Any other value, including "Flat", stores the
                            // incremental matrix under cost_matrix with is_incremental true.
                            if (login.getData().getCostType().equals("flat")) {
                                fastSave.saveString("cost_matrix_flat", new Gson().toJson(login.getCostMatrixFlat()));
                                fastSave.saveBoolean("is_incremental", false);
                                Log.d("TAG", "success: .................." + new Gson().toJson(login.getCostMatrixFlat()));
                            } else {
                                fastSave.saveString("cost_matrix", new Gson().toJson(login.getCostMatrixIncremental()));
                                fastSave.saveBoolean("is_incremental", true);
                                Log.d("TAG", "success: .................." + new Gson().toJson(login.getCostMatrixIncremental()));
                            }

                            // The day and night windows come from the site settings and use
                            // unprefixed keys, unlike the driver fields above.
                            fastSave.saveString("day_start_time", login.getSiteSetting().getDayStartTime());
                            fastSave.saveString("day_end_time", login.getSiteSetting().getDayEndTime());
                            fastSave.saveString("night_start_time", login.getSiteSetting().getNightStartTime());
                            fastSave.saveString("night_end_time", login.getSiteSetting().getNightEndTime());
                            fastSave.saveString("waiting_time_in_minute", login.getData().getWaitingTimeInMinute());
                            fastSave.saveString("waiting_cost", login.getData().getWaitingCost());

                            Log.d("TAG", "success: .................." + new Gson().toJson(login.getCostMatrixIncremental()));

                            // The policy text travels as an extra as well as in storage. This
                            // activity is not finished, so it stays below the policy screen.
                            Intent intent = new Intent(LoginActivity.this, PrivacyPoilcyActivity_.class);
                            intent.putExtra("PRIVACY_POLICY", login.getData().getPolicyDescription());
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        messageUtil.hideProgressDialog();
                        messageUtil.showErrorToast(getResources().getString(R.string.server_error));
                    }
                });

            } else
                Toast.makeText(LoginActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks the mobile number first, then the password, and shows a toast only for the first one
     * that fails. With both empty, only mobile_required appears. Returns true only when both pass
     * Validator.validateString.
     */
    private boolean validateInput() {
        if (Validator.validateString(edtMobile.getText().toString())) {
            if (Validator.validateString(edtPassword.getText().toString())) {
                return true;
            } else
                messageUtil.showErrorToast(getResources().getString(R.string.password_required));
        }
        else
            messageUtil.showErrorToast(getResources().getString(R.string.mobile_required));

        return false;
    }

    public void txtSignUp() {
        startActivity(new Intent(LoginActivity.this, RegisterActivity_.class));
    }

    public void txtForgot() {
        startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity_.class));
    }

    /**
     * Delegates to txtForgot, so both forgot-password views open the same screen.
     */
    public void txtForgotPassword() {
        txtForgot();
    }
}
