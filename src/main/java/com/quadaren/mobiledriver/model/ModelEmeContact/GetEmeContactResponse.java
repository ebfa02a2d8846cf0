/*
 * Gson model of the emergency contact answer: the shared status and message plus the contacts
 * under the JSON key data, which stays null if that key is absent.
 */
package com.quadaren.mobiledriver.model.ModelEmeContact;

import com.google.gson.annotations.SerializedName;
import com.quadaren.mobiledriver.model.ModelRegister.SuccessResponse;

import java.util.List;

/**
 * The driver's emergency contacts.
 */
public class GetEmeContactResponse extends SuccessResponse {

    @SerializedName("data")
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
