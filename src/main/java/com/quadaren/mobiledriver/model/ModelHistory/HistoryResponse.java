/*
 * Gson model of the trip history answer: status and message from SuccessResponse plus the list of
 * entries under data.
 */
package com.quadaren.mobiledriver.model.ModelHistory;

import com.google.gson.annotations.SerializedName;
import com.quadaren.mobiledriver.model.ModelRegister.SuccessResponse;

import java.util.List;

/**
 * The driver's past trips.
 */
public class HistoryResponse extends SuccessResponse {

    @SerializedName("data")
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
