package com.quadaren.mobiledriver.model.ModelWanted;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The wanted list.
 */
public class WantedModel {

    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private List<Wanted> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Wanted> getData() {
        return data;
    }
}
