/*
 * Gson data holder for the flat-rate block of the login reply, which Login keeps under the
 * cost_matrix_flat key. Each field is filled from the JSON key named in its SerializedName, not
 * from the Java field name, and is kept as the raw string the server sent. A caller that needs
 * numbers must parse the strings itself and must cope with null when a key is missing from the
 * reply.
 */
package com.quadaren.mobiledriver.model.ModelLogin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CostMatrixFlat {

    @Expose
    @SerializedName("ct_flat_min_cost_day")
    private String ctFlatMinCostDay;
    @Expose
    @SerializedName("ct_flat_min_cost_night")
    private String ctFlatMinCostNight;
    @Expose
    @SerializedName("ct_flat_min_dist_day")
    private String ctFlatMinDistDay;
    @Expose
    @SerializedName("ct_flat_min_dist_night")
    private String ctFlatMinDistNight;
    @Expose
    @SerializedName("day_flat_rate")
    private String dayFlatRate;
    @Expose
    @SerializedName("night_flat_rate")
    private String nightFlatRate;

    /**
     * @return The dayFlatRate
     */
    public String getDayFlatRate() {
        // Returns the string exactly as parsed, or null if the reply had no day_flat_rate key or
        // this object was built by hand without calling the setter.
        return dayFlatRate;
    }

    /**
     * @param dayFlatRate The day_flat_rate
     */
    public void setDayFlatRate(String dayFlatRate) {
        this.dayFlatRate = dayFlatRate;
    }

    /**
     * @return The nightFlatRate
     */
    public String getNightFlatRate() {
        return nightFlatRate;
    }

    /**
     * @param nightFlatRate The night_flat_rate
     */
    public void setNightFlatRate(String nightFlatRate) {
        this.nightFlatRate = nightFlatRate;
    }

    /**
     * @return The ctFlatMinDistDay
     */
    public String getCtFlatMinDistDay() {
        return ctFlatMinDistDay;
    }

    /**
     * @param ctFlatMinDistDay The ct_flat_min_dist_day
     */
    public void setCtFlatMinDistDay(String ctFlatMinDistDay) {
        this.ctFlatMinDistDay = ctFlatMinDistDay;
    }

    /**
     * @return The ctFlatMinCostDay
     */
    public String getCtFlatMinCostDay() {
        return ctFlatMinCostDay;
    }

    /**
     * @param ctFlatMinCostDay The ct_flat_min_cost_day
     */
    public void setCtFlatMinCostDay(String ctFlatMinCostDay) {
        this.ctFlatMinCostDay = ctFlatMinCostDay;
    }

    /**
     * @return The ctFlatMinDistNight
     */
    public String getCtFlatMinDistNight() {
        return ctFlatMinDistNight;
    }

    /**
     * @param ctFlatMinDistNight The ct_flat_min_dist_night
     */
    public void setCtFlatMinDistNight(String ctFlatMinDistNight) {
        this.ctFlatMinDistNight = ctFlatMinDistNight;
    }

    /**
     * @return The ctFlatMinCostNight
     */
    public String getCtFlatMinCostNight() {
        return ctFlatMinCostNight;
    }

    /**
     * @param ctFlatMinCostNight The ct_flat_min_cost_night
     */
    public void setCtFlatMinCostNight(String ctFlatMinCostNight) {
        this.ctFlatMinCostNight = ctFlatMinCostNight;
    }

}
