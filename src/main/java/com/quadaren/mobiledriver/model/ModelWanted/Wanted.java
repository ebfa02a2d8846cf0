package com.quadaren.mobiledriver.model.ModelWanted;

import com.google.gson.annotations.SerializedName;

/**
 * One wanted person, with the address of the picture.
 */
public class Wanted {

    @SerializedName("name")
    private String name;
    /**
     * Holds the picture's address, not the picture data.
     */
    @SerializedName("image")
    private String image;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
