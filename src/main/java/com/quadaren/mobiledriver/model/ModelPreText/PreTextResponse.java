/*
 * Gson model of the pre-written message answer: status and message plus a list of PreText entries
 * under data, which stays null when that key is absent.
 */
package com.quadaren.mobiledriver.model.ModelPreText;

import com.google.gson.annotations.SerializedName;
import com.quadaren.mobiledriver.model.ModelRegister.SuccessResponse;

import java.util.List;

/**
 * The pre-written messages a driver can send.
 */
public class PreTextResponse extends SuccessResponse {

    @SerializedName("data")
    private List<PreText> data;

    public List<PreText> getData() {
        return data;
    }
}
