/*
 * Read-only Gson model of one trip's details, with every field a string just as the server sent
 * it, including amounts, distances, coordinates and counts, so callers must parse numbers
 * themselves. The destination comes as coordinates while the source comes as address text.
 */
package com.quadaren.mobiledriver.model.ModelHistory;

import com.google.gson.annotations.SerializedName;

/**
 * A trip's places, times and amounts; times are "yyyy-MM-dd HH:mm:ss".
 */
public class TripData {

    @SerializedName("job_id")
    private String jobId;
    /**
     * Amount as text; parsing it with new BigDecimal keeps decimal cents exact, where a float
     * could round them.
     */
    @SerializedName("total_amount")
    private String totalAmount;
    @SerializedName("trip_date")
    private String trip_date;
    @SerializedName("trip_month_year")
    private String trip_month_year;
    @SerializedName("source_address")
    private String sourceAddress;
    /**
     * Latitude and longitude come as separate strings and need parsing, for instance with
     * Double.parseDouble, before they can be used as numbers.
     */
    @SerializedName("destination_latitude")
    private String destinationLatitude;
    @SerializedName("destination_longitude")
    private String destinationLongitude;
    @SerializedName("payment_type")
    private String paymentType;
    @SerializedName("arrived_time")
    private String arrivedTime;
    @SerializedName("departed_time")
    private String departedTime;
    /**
     * Distance and the passenger count below are text as well, so "12.5" must be parsed before any
     * arithmetic on it.
     */
    @SerializedName("total_kilometer")
    private String totalKilometer;
    @SerializedName("no_passenger")
    private String no_passenger;

    public String getJobId() {
        return jobId;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getTrip_date() {
        return trip_date;
    }

    public String getTrip_month_year() {
        return trip_month_year;
    }

    public String getSourceAddress() {
        return sourceAddress;
    }

    public String getDestinationLatitude() {
        return destinationLatitude;
    }

    public String getDestinationLongitude() {
        return destinationLongitude;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getArrivedTime() {
        return arrivedTime;
    }

    public String getDepartedTime() {
        return departedTime;
    }

    public String getTotalKilometer() {
        return totalKilometer;
    }

    public String getNo_passenger() {
        return no_passenger;
    }
}
