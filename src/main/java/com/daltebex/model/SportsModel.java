/*
 * Holds one sport. HomeActivity takes the first stored sport's id for its match tabs.
 */
package com.daltebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * A sport of the sport list from the app data call, saved in PrefStore.
 */
public class SportsModel {

    @SerializedName("sports_id") private String sportsId;

    public String getSportsId() { return sportsId; }
}
