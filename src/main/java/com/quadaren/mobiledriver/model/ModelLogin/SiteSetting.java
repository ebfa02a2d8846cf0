/*
 * Read-only Gson model of the tariff's day and night time bounds, each kept as a string.
 */
package com.quadaren.mobiledriver.model.ModelLogin;

import com.google.gson.annotations.SerializedName;

/**
 * Day and night bounds of the tariff, as "HH:mm:ss".
 */
public class SiteSetting {

    /**
     * Zero-padded "HH:mm:ss" strings of equal width sort correctly with String.compareTo, so
     * "08:00:00" comes before "20:00:00".
     */
    @SerializedName("day_start_time")
    private String dayStartTime;
    @SerializedName("day_end_time")
    private String dayEndTime;
    @SerializedName("night_start_time")
    private String nightStartTime;
    @SerializedName("night_end_time")
    private String nightEndTime;

    public String getDayStartTime() {
        return dayStartTime;
    }

    public String getDayEndTime() {
        return dayEndTime;
    }

    public String getNightStartTime() {
        return nightStartTime;
    }

    public String getNightEndTime() {
        return nightEndTime;
    }
}
