/*
 * Holds one status user parsed by Gson. It is Serializable together with its stories, so the whole
 * user can be passed in a Bundle or Intent.
 */
package com.daltebex.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One user of the status list, with the stories that the story player shows.
 */
public class StatusUserListModel implements Serializable {

    @SerializedName("stories")
    private ArrayList<StoryDetailsModel> stories;

    public ArrayList<StoryDetailsModel> getStories() {
        return stories;
    }
}
