/*
 * Holds a match score parsed by Gson; only the time remaining is mapped at this level.
 */
package com.daltebex.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The score of a match; its commentary comes as one {@link Commentary} per over.
 */
public class ScoreModel {

    @SerializedName("time_remaining") private String timeRemaining;

    public String getTimeRemaining() { return timeRemaining; }

    /**
     * Static, so Gson and the adapters can create and hold it without a ScoreModel. Being
     * Serializable, a commentary list can be put into a Bundle.
     */
    public static class Commentary implements Serializable {

        @SerializedName("over") private String over;
        @SerializedName("description") private String description;

        public String getOver() { return over; }

        public String getDescription() { return description; }
    }
}
