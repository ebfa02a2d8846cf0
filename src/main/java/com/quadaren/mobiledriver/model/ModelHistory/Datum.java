/*
 * Read-only Gson model of one history entry, grouping the trip, passenger and vehicle objects
 * found under trip_data, passenger_data and vehicle_data; an absent object stays null.
 */
package com.quadaren.mobiledriver.model.ModelHistory;

import com.google.gson.annotations.SerializedName;

/**
 * One past trip with its passenger and vehicle.
 */
public class Datum {

    @SerializedName("trip_data")
    private TripData tripData;
    @SerializedName("passenger_data")
    private PassengerData passengerData;
    @SerializedName("vehicle_data")
    private VehicleData vehicleData;

    public TripData getTripData() {
        return tripData;
    }

    public PassengerData getPassengerData() {
        return passengerData;
    }

    public VehicleData getVehicleData() {
        return vehicleData;
    }
}
