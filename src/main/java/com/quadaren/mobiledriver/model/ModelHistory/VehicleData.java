/*
 * Read-only Gson model of a trip's vehicle, holding its model name and number plate from the model
 * and car_number_plate keys.
 */
package com.quadaren.mobiledriver.model.ModelHistory;

import com.google.gson.annotations.SerializedName;

/**
 * The vehicle of a trip.
 */
public class VehicleData {

    @SerializedName("model")
    private String model;
    @SerializedName("car_number_plate")
    private String carNumberPlate;

    public String getModel() {
        return model;
    }

    public String getCarNumberPlate() {
        return carNumberPlate;
    }
}
