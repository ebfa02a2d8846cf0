/*
 * Gson data holder for one preset message: its id, title and body, read from the id,
 * pre_text_title and pre_text_message keys. The id is kept as a string, so equality checks on it
 * compare text rather than numbers.
 */
package com.quadaren.mobiledriver.model.ModelPreText;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PreText {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("pre_text_title")
    private String preTextTitle;
    @Expose
    @SerializedName("pre_text_message")
    private String preTextMessage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPreTextTitle() {
        return preTextTitle;
    }

    public void setPreTextTitle(String preTextTitle) {
        this.preTextTitle = preTextTitle;
    }

    public String getPreTextMessage() {
        return preTextMessage;
    }

    public void setPreTextMessage(String preTextMessage) {
        this.preTextMessage = preTextMessage;
    }
}
