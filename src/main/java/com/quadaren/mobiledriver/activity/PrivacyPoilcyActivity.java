/*
 * Shows the policy text it was given and, on either button, posts the driver_id with "accept" or
 * "reject" as policy_status. Only a "success" reply moves on: accept opens DashboardActivity_ and
 * closes this screen, while reject just closes it.
 */
package com.quadaren.mobiledriver.activity;

import android.content.Intent;

import com.quadaren.mobiledriver.R;
import com.quadaren.mobiledriver.custom.CustomTextView;
import com.quadaren.mobiledriver.model.ModelPrivacyPolicy.PrivacyPolicy;
import com.quadaren.mobiledriver.net.RetrofitClient;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Shows the privacy policy passed by sign-in as "PRIVACY_POLICY". Accepting it opens the
 * dashboard; rejecting it goes back to sign-in. Either answer is sent to the server first.
 */
public class PrivacyPoilcyActivity extends BaseActivity {

    CustomTextView txtPrivacyPolicy;

    public void init() {
        // A missing extra gives null, which TextView shows as empty text.
        txtPrivacyPolicy.setText(getIntent().getStringExtra("PRIVACY_POLICY"));
    }

    public void txtApply() {
        sendResponse("accept");
    }

    public void txtReject() {
        sendResponse("reject");
    }

    /**
     * One method serves both buttons; answer is sent to the server and checked again on the reply
     * to pick the next screen.
     */
    private void sendResponse(final String answer) {
        messageUtil.showProgressDialog(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("driver_id", fastSave.getString("com.quadaren.driverdriver_id"));
        params.put("policy_status", answer);
        RetrofitClient.getInstance().getmRestClient().setPrivacyPolicyResponse(params, new Callback<PrivacyPolicy>() {
            @Override
            public void success(PrivacyPolicy privacyPolicy, Response response) {
                messageUtil.hideProgressDialog();
                // On any status other than "success" the screen stays open, so the driver can
                // answer again.
                if (!privacyPolicy.getStatus().equalsIgnoreCase("success")) {
                    messageUtil.showErrorToast(privacyPolicy.getMessage());
                } else if (answer.equals("accept")) {
                    startActivity(new Intent(PrivacyPoilcyActivity.this, DashboardActivity_.class));
                    finish();
                } else {
                    // Reject only closes this screen, returning to whatever opened it.
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                messageUtil.hideProgressDialog();
                // A transport error leaves the screen open with the generic error.
                messageUtil.showErrorToast(getResources().getString(R.string.server_error));
            }
        });
    }
}
