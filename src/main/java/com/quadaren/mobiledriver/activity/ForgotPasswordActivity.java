/*
 * Validates the phone field, checks the connection and posts the number as "phone_number" to
 * forgotPassword. The server's message is shown whatever the status, and the screen closes only on
 * "success".
 */
package com.quadaren.mobiledriver.activity;

import com.quadaren.mobiledriver.R;
import com.quadaren.mobiledriver.custom.CustomEditText;
import com.quadaren.mobiledriver.model.ModelRegister.SuccessResponse;
import com.quadaren.mobiledriver.net.RetrofitClient;
import com.quadaren.mobiledriver.utills.Utility;
import com.quadaren.mobiledriver.utills.Validator;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Asks the server to send a new password to the driver's phone number, and shows its answer.
 */
public class ForgotPasswordActivity extends BaseActivity {

    CustomEditText edtMobile;

    public void txtSubmit() {
        // Checks run in order: an invalid number stops here, then a missing connection, and only
        // after both pass is a request sent.
        if (!Validator.validateString(edtMobile.getText().toString())) {
            messageUtil.showErrorToast(getResources().getString(R.string.mobile_required));
        } else if (Utility.checkInternetConnection(this)) {
            messageUtil.showProgressDialog(this);
            HashMap<String, String> params = new HashMap<>();
            params.put("phone_number", edtMobile.getText().toString());
            RetrofitClient.getInstance().getmRestClient().forgotPassword(params, new Callback<SuccessResponse>() {
                @Override
                public void success(SuccessResponse successResponse, Response response) {
                    messageUtil.hideProgressDialog();
                    // Shown for either status, so a refusal from the server also reaches the
                    // driver.
                    messageUtil.showErrorToast(successResponse.getMessage());
                    if (successResponse.getStatus().equalsIgnoreCase("success")) {
                        finish();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    messageUtil.hideProgressDialog();
                    // Transport errors show the generic server error and leave the screen open so
                    // the driver can try again.
                    messageUtil.showErrorToast(getResources().getString(R.string.server_error));
                }
            });
        } else {
            messageUtil.showErrorToast(getResources().getString(R.string.no_internet));
        }
    }
}
