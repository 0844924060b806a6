package com.daltebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * A banner shown on a story; selecting it hands it to StoryActionListener.openBanner.
 */
public class BannerModel {

    @SerializedName("image")
    private String image;

    public String getImage() {
        return image;
    }
}
