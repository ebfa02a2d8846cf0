/*
 * Read-only Gson model of a trip's passenger, holding only the first and last name read from
 * first_name and last_name.
 */
package com.quadaren.mobiledriver.model.ModelHistory;

import com.google.gson.annotations.SerializedName;

/**
 * The passenger of a trip.
 */
public class PassengerData {

    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
