/*
 * Collects the path names of the server calls as constants, so callers pass one shared name per
 * endpoint.
 */
package com.daltebex.api;

/**
 * Endpoints of the app's server, relative to MyApp.apiUrl (see network.ApiRequest).
 */
public class ApiManager {

    /**
     * Each value is resolved against the API base URL, so changing one changes the request path
     * for every caller.
     */
    public static final String LOGIN = "login";
    public static final String USER_DETAIL = "user_detail";
    public static final String MORE_LIST = "more_list";
    public static final String LIVE_MATCHES = "live_matches";
    public static final String COMPLETED_MATCHES = "completed_matches";
    public static final String STATE_LIST = "state_list";
    public static final String UPDATE_PROFILE = "update_profile";
    public static final String UPDATE_STORY_STATUS = "update_story_status";
    public static final String appDataListUrl = "app_data_list";
    public static final String splashKeyUrl = "splash_key";
}
