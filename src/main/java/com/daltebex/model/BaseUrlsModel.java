/*
 * Gson maps each JSON key to the field named in its SerializedName. The class has only getters, so
 * values come only from parsing. A key missing from the JSON leaves its field null.
 */
package com.daltebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the base URL list: the domain it is served from and the URLs to use with it.
 */
public class BaseUrlsModel {

    @SerializedName("domain") private String domain;
    @SerializedName("base_url") private String baseUrl;
    @SerializedName("api_url") private String apiUrl;
    @SerializedName("opinion_url") private String opinionUrl;
    @SerializedName("games_url") private String gamesUrl;

    public String getDomain() { return domain; }

    public String getBaseUrl() { return baseUrl; }

    public String getApiUrl() { return apiUrl; }

    public String getOpinionUrl() { return opinionUrl; }

    public String getGamesUrl() { return gamesUrl; }
}
