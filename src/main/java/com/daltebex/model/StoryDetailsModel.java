/*
 * Holds one story parsed by Gson. It is Serializable together with its banner, so it can go into a
 * Bundle. The two counts are strings and are the only fields with setters, so the read state can
 * change locally after parsing while the content stays fixed.
 */
package com.daltebex.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One story: its text, picture, optional banner and read state.
 */
public class StoryDetailsModel implements Serializable {

    @SerializedName("story_id")
    private String storyId;
    @SerializedName("unread_count")
    private String unreadCount;
    @SerializedName("read_count")
    private String readCount;
    @SerializedName("text")
    private String text;
    @SerializedName("image")
    private String image;
    /**
     * Null when the JSON has no banner, so callers check it before use.
     */
    @SerializedName("banner")
    private BannerModel banner;

    public String getStoryId() {
        return storyId;
    }

    public String getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(String unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public BannerModel getBanner() {
        return banner;
    }
}
