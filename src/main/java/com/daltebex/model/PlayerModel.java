/*
 * Carries one player parsed by Gson. It is Serializable so PlayerDetailFragment can put it into
 * its arguments Bundle. Numbers and most flags stay strings as sent, so callers parse points and
 * credit themselves.
 */
package com.daltebex.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A player of a team. Role codes depend on the sport (e.g. "wk", "bat", "ar", "bowl" for cricket).
 */
public class PlayerModel implements Serializable {

    @SerializedName("name") private String name;
    @SerializedName("team_id") private String teamId;
    @SerializedName("role") private String role;
    @SerializedName("image") private String image;
    @SerializedName("points") private String points;
    @SerializedName("credit") private String credit;
    @SerializedName("info") private String info;
    /**
     * Kept as a string, unlike replaced, so a missing key reads as null.
     */
    @SerializedName("is_playing") private String isPlaying;
    @SerializedName("playing_status") private String playingStatus;
    @SerializedName("is_captain") private String isCaptain;
    @SerializedName("is_vice_captain") private String isViceCaptain;
    /**
     * The only boolean field. Gson needs a JSON true or false here, and as a primitive a missing
     * key reads as false rather than null.
     */
    @SerializedName("is_replaced") private boolean replaced;

    public String getName() { return name; }

    public String getTeamId() { return teamId; }

    public String getRole() { return role; }

    public String getImage() { return image; }

    public String getPoints() { return points; }

    public String getCredit() { return credit; }

    public String getInfo() { return info; }

    public String getIsPlaying() { return isPlaying; }

    public String getPlayingStatus() { return playingStatus; }

    public String getIsCaptain() { return isCaptain; }

    public String getIsViceCaptain() { return isViceCaptain; }

    public boolean isReplaced() { return replaced; }
}
