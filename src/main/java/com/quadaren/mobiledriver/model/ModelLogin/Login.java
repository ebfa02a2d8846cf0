package com.quadaren.mobiledriver.model.ModelLogin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Login {

    @Expose
    private Data data;
    @Expose
    private String message;
    /**
     * The serialized name keeps the snake_case JSON key apart from the camelCase field name.
     */
    @SerializedName("site_setting")
    private SiteSetting siteSetting;
    /**
     * The status arrives as a String, so compare it as text rather than as a number or boolean.
     */
    @Expose
    private String status;
    /**
     * This is null, not an empty list, when the key is missing from the JSON, so check it before
     * iterating.
     */
    @SerializedName("cost_matrix_incremental")
    private List<CostMatrixIncremental> costMatrixIncremental;
    @SerializedName("cost_matrix_flat")
    private CostMatrixFlat costMatrixFlat;

    /**
     * 
     * @return
     *     The costMatrixIncremental
     */
    public List<CostMatrixIncremental> getCostMatrixIncremental() {
        return costMatrixIncremental;
    }

    /**
     * 
     * @param costMatrixIncremental
     *     The cost_matrix_incremental
     */
    public void setCostMatrixIncremental(List<CostMatrixIncremental> costMatrixIncremental) {
        this.costMatrixIncremental = costMatrixIncremental;
    }

    /**
     * @return The data
     */
    public Data getData() {
        return data;
    }

    /**
     * @param data The data
     */
    public void setData(Data data) {
        this.data = data;
    }

    /**
     * @return The message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message The message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return The siteSetting
     */
    public SiteSetting getSiteSetting() {
        return siteSetting;
    }

    /**
     * @param siteSetting The site_setting
     */
    public void setSiteSetting(SiteSetting siteSetting) {
        this.siteSetting = siteSetting;
    }

    /**
     * @return The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @param status The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @return The costMatrixFlat
     */
    public CostMatrixFlat getCostMatrixFlat() {
        return costMatrixFlat;
    }

    /**
     * @param costMatrixFlat The cost_matrix_flat
     */
    public void setCostMatrixFlat(CostMatrixFlat costMatrixFlat) {
        this.costMatrixFlat = costMatrixFlat;
    }

}
