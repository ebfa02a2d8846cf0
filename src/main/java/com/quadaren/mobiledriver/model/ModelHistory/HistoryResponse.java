package com.quadaren.mobiledriver.model.ModelHistory;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The driver's past trips.
 */
public class HistoryResponse {

    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private List<Datum> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Datum> getData() {
        return data;
    }
}
