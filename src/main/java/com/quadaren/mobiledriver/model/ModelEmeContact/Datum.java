/*
 * Gson model of one emergency contact, mapping the JSON keys id, name, contact_no and relation to
 * string fields with getters and setters. EmeContactAdapter shows the name, relation and number
 * and dials the number.
 */
package com.quadaren.mobiledriver.model.ModelEmeContact;

import com.google.gson.annotations.SerializedName;

/**
 * One emergency contact.
 */
public class Datum {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    /**
     * Kept as a string, so any formatting the server sends, such as spaces or a leading plus,
     * reaches the dial URI unchanged.
     */
    @SerializedName("contact_no")
    private String contactNo;
    @SerializedName("relation")
    private String relation;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }
}
