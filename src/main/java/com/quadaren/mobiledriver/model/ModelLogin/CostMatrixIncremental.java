/*
 * Gson data holder for one entry of the cost_matrix_incremental array, which Login exposes as a
 * list of these. The two distance bounds and the day and night costs are kept as strings exactly
 * as received, so sorting or comparing entries by distance needs parsing by the caller.
 */
package com.quadaren.mobiledriver.model.ModelLogin;

import com.google.gson.annotations.SerializedName;

public class CostMatrixIncremental {

    @SerializedName("day_cost")
    private String dayCost;
    @SerializedName("from_distance_value")
    private String fromDistanceValue;
    @SerializedName("night_cost")
    private String nightCost;
    @SerializedName("to_distance_value")
    private String toDistanceValue;

    /**
     * @return The dayCost
     */
    public String getDayCost() {
        return dayCost;
    }

    /**
     * @param dayCost The day_cost
     */
    public void setDayCost(String dayCost) {
        this.dayCost = dayCost;
    }

    /**
     * @return The fromDistanceValue
     */
    public String getFromDistanceValue() {
        return fromDistanceValue;
    }

    /**
     * @param fromDistanceValue The from_distance_value
     */
    public void setFromDistanceValue(String fromDistanceValue) {
        this.fromDistanceValue = fromDistanceValue;
    }

    /**
     * @return The nightCost
     */
    public String getNightCost() {
        return nightCost;
    }

    /**
     * @param nightCost The night_cost
     */
    public void setNightCost(String nightCost) {
        this.nightCost = nightCost;
    }

    /**
     * @return The toDistanceValue
     */
    public String getToDistanceValue() {
        return toDistanceValue;
    }

    /**
     * @param toDistanceValue The to_distance_value
     */
    public void setToDistanceValue(String toDistanceValue) {
        this.toDistanceValue = toDistanceValue;
    }

}
