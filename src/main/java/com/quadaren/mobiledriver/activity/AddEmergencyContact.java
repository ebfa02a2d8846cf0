/*
 * Collects a contact's name, number and relation for the signed-in driver, checks that none of
 * them is empty, and posts them to the server. The submit action only runs the Saripaar validator.
 * Its success callback starts the upload, and its failure callback shows the errors. A successful
 * server reply closes the screen. The view fields and init() depend on the binding subclass, which
 * sets the fields and calls init() once the layout is set.
 */
package com.quadaren.mobiledriver.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.quadaren.mobiledriver.R;
import com.quadaren.mobiledriver.custom.ButtonPlus;
import com.quadaren.mobiledriver.custom.CustomBoldTextView;
import com.quadaren.mobiledriver.custom.EditTextPlus;
import com.quadaren.mobiledriver.model.ModelRegister.SuccessResponse;
import com.quadaren.mobiledriver.net.RetrofitClient;
import com.quadaren.mobiledriver.utills.Utility;

import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddEmergencyContact extends BaseActivity implements Validator.ValidationListener {

    Context context;
    Validator validator;
    ButtonPlus btnSubmit;
    Toolbar toolbar;
    @NotEmpty(messageResId = R.string.val_fname, sequence = 1)
    EditTextPlus etContactName;
    @NotEmpty(messageResId = R.string.val_mobile, sequence = 2)
    EditTextPlus etContactNo;
    @NotEmpty(messageResId = R.string.error_valid_relation, sequence = 3)
    EditTextPlus etRelation;
    ImageView imgBack;
    CustomBoldTextView txtTitle;

    /**
     * Must run only after the view fields are bound, because it uses txtTitle and imgBack
     * directly; the back arrow finishes the screen without sending anything.
     */
    public void init()
    {
        context=AddEmergencyContact.this;
        validator=new Validator(AddEmergencyContact.this);
        validator.setValidationListener(AddEmergencyContact.this);
        txtTitle.setText(getResources().getString(R.string.add_emergency_contact));
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Starts validation only; the upload is reached from onValidationSucceeded, so a form with an
     * empty field never reaches the server.
     */
    public void btnSubmit()
    {
        validator.validate();
    }

    /**
     * Sends the three typed values together with the driver id held in fastSave; with no
     * connection nothing is sent and only a short toast appears.
     */
    public void addContact()
    {
        if (Utility.checkInternetConnection(AddEmergencyContact.this)) {
            // The dialog stays up until one of the callbacks below hides it.
            messageUtil.showProgressDialog(AddEmergencyContact.this);
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", fastSave.getString("com.quadaren.driverdriver_id"));
            params.put("relation", etRelation.getText().toString());
            params.put("contact", etContactNo.getText().toString());
            params.put("name", etContactName.getText().toString());
            RetrofitClient.getInstance().getmRestClient().addContact(params, new Callback<SuccessResponse>() {
                @Override
                public void success(SuccessResponse successResponse, Response response) {
                    // Status is compared ignoring case, so "FAIL" or "Success" are matched too; on
                    // "fail" the screen stays open with the server's own message so the user can
                    // correct and resubmit.
                    if(successResponse.getStatus().equalsIgnoreCase("fail"))
                    {
                        messageUtil.hideProgressDialog();
                        messageUtil.showErrorToast(successResponse.getMessage());

                    }
                    else if(successResponse.getStatus().equalsIgnoreCase("success"))
                    {
                        // Closing returns the user to whichever screen started this one.
                        messageUtil.hideProgressDialog();
                        finish();

                    }
                }

                // Reached on network or HTTP errors; a fixed server-error text replaces any detail
                // from the error.
                @Override
                public void failure(RetrofitError error) {
                    messageUtil.hideProgressDialog();
                    messageUtil.showErrorToast(getResources().getString(R.string.server_error));
                }
            });

        } else {
            Toast.makeText(AddEmergencyContact.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onValidationSucceeded() {
        // Runs only when all three fields are non-empty.
        addContact();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Shows the validator's errors; no request is made.
        Utility.showErrors(AddEmergencyContact.this, errors);
    }
}
