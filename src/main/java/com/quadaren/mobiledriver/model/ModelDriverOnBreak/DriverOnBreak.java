package com.quadaren.mobiledriver.model.ModelDriverOnBreak;

import com.google.gson.annotations.SerializedName;

/**
 * Server answer with its status ("success" or "fail") and message.
 */
public class DriverOnBreak {

    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
