/*
 * Holds one banner parsed by Gson from a story's JSON. It is Serializable so it can travel inside
 * a Serializable StoryDetailsModel.
 */
package com.daltebex.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A banner shown on a story; selecting it hands it to StoryActionListener.openBanner.
 */
public class BannerModel implements Serializable {

    @SerializedName("image")
    private String image;

    public String getImage() {
        return image;
    }
}
