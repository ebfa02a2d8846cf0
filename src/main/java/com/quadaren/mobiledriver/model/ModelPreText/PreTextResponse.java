package com.quadaren.mobiledriver.model.ModelPreText;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The pre-written messages a driver can send.
 */
public class PreTextResponse {

    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private List<PreText> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<PreText> getData() {
        return data;
    }
}
