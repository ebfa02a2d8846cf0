/*
 * Read-only Gson model of the login answer's data: the driver's identity and contact fields, the
 * vehicle and device linked to the driver, and the company's fare settings. Every value is kept as
 * the string the server sent, so fares, times and ids must be parsed by callers before any
 * arithmetic.
 */
package com.quadaren.mobiledriver.model.ModelLogin;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in driver and the tariff settings of the driver's company.
 */
public class Data {

    /**
     * The ids here are strings, so compare them with equals, not with ==.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("firstname")
    private String firstname;
    @SerializedName("lastname")
    private String lastname;
    @SerializedName("email")
    private String email;
    @SerializedName("mobile_number")
    private String mobileNumber;
    @SerializedName("vehicle_id")
    private String vehicleId;
    @SerializedName("payment_number")
    private String paymentNumber;
    @SerializedName("device_serial_no")
    private String deviceSerialNo;
    @SerializedName("driver_photo")
    private String driverPhoto;
    @SerializedName("company_id")
    private String companyId;
    /**
     * The cost fields are strings; a base fare of "2.50" must be parsed, for example to a
     * BigDecimal, before it can be added to a waiting cost.
     */
    @SerializedName("cost_type")
    private String costType;
    @SerializedName("base_fare")
    private String baseFare;
    @SerializedName("waiting_cost")
    private String waitingCost;
    /**
     * Minutes as text: "5" parsed with Integer.parseInt gives 5, and 5 times 60000 gives the
     * waiting time in milliseconds.
     */
    @SerializedName("waiting_time_in_minute")
    private String waitingTimeInMinute;
    @SerializedName("policy_description")
    private String policyDescription;
    @SerializedName("country")
    private String country;

    public String getId() {
        return id;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getEmail() {
        return email;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getPaymentNumber() {
        return paymentNumber;
    }

    public String getDeviceSerialNo() {
        return deviceSerialNo;
    }

    public String getDriverPhoto() {
        return driverPhoto;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCostType() {
        return costType;
    }

    public String getBaseFare() {
        return baseFare;
    }

    public String getWaitingCost() {
        return waitingCost;
    }

    public String getWaitingTimeInMinute() {
        return waitingTimeInMinute;
    }

    public String getPolicyDescription() {
        return policyDescription;
    }

    public String getCountry() {
        return country;
    }
}
