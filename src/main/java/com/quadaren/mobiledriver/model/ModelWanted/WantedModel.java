/*
 * Gson model of the wanted list answer: status and message from SuccessResponse plus the Wanted
 * entries read from the data key.
 */
package com.quadaren.mobiledriver.model.ModelWanted;

import com.google.gson.annotations.SerializedName;
import com.quadaren.mobiledriver.model.ModelRegister.SuccessResponse;

import java.util.List;

/**
 * The wanted list.
 */
public class WantedModel extends SuccessResponse {

    @SerializedName("data")
    private List<Wanted> data;

    public List<Wanted> getData() {
        return data;
    }
}
