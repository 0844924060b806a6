/*
 * Carries one match as parsed by Gson, with every field kept as the string sent. There are only
 * getters, so values are fixed once parsed, and missing keys read as null. MatchListAdapter shows
 * the team names and the raw start date.
 */
package com.daltebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * A match of the live, completed and selected-match lists.
 */
public class MatchModel {

    @SerializedName("match_id") private String matchId;
    @SerializedName("team1_id") private String team1Id;
    @SerializedName("team2_id") private String team2Id;
    @SerializedName("team1_name") private String team1Name;
    @SerializedName("team2_name") private String team2Name;
    @SerializedName("start_date") private String startDate;
    /**
     * Kept as a string, not a boolean, so callers compare the text themselves.
     */
    @SerializedName("lineup_out") private String lineupOut;
    @SerializedName("show_lineup") private String showLineup;

    public String getMatchId() { return matchId; }

    public String getTeam1Id() { return team1Id; }

    public String getTeam2Id() { return team2Id; }

    public String getTeam1Name() { return team1Name; }

    public String getTeam2Name() { return team2Name; }

    /** Start time as "yyyy-MM-dd HH:mm:ss". */
    public String getStartDate() { return startDate; }

    public String getLineupOut() { return lineupOut; }

    public String getShowLineup() { return showLineup; }
}
