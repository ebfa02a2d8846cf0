package com.quadaren.mobiledriver.model.PlacesLocationResponseNew;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Place suggestions for typed text; status "OK" when there are some.
 */
public class PlacesLocation {

    /**
     * Read the status before the predictions, because they can be empty or missing unless the
     * status is "OK".
     */
    @SerializedName("status")
    private String status;
    @SerializedName("predictions")
    private ArrayList<Prediction> predictions;

    public String getStatus() {
        return status;
    }

    public ArrayList<Prediction> getPredictions() {
        return predictions;
    }
}
