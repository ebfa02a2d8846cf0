/*
 * Gson model of one autocomplete suggestion, keeping only the description text of each prediction.
 */
package com.quadaren.mobiledriver.model.PlacesLocationResponseNew;

import com.google.gson.annotations.SerializedName;

/**
 * One place suggestion.
 */
public class Prediction {

    @SerializedName("description")
    private String description;

    public String getDescription() {
        return description;
    }
}
