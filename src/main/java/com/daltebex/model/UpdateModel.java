/*
 * Holds the app settings parsed by Gson. Every flag and value stays the string that was sent, so
 * callers compare the text themselves. Getters expose the feature switches, the terms, the config
 * version, the header key and the image base.
 */
package com.daltebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * The app settings from the "dynamic_key" object of the app data call, saved in PrefStore.
 */
public class UpdateModel {

    /**
     * These two fields have setters but no getters. Their values can be overwritten after parsing
     * but are not read through this class.
     */
    @SerializedName("app_url") private String app_url;
    @SerializedName("geolocation_banned_state_data") private String geolocation_banned_state_data;
    @SerializedName("deposit_enabled") private String depositEnabled;
    @SerializedName("withdraw_enabled") private String withdrawEnabled;
    @SerializedName("referral_enabled") private String referralEnabled;
    @SerializedName("promo_enabled") private String promoEnabled;
    @SerializedName("paytm_enabled") private String paytmEnabled;
    @SerializedName("top_terms_condition") private String topTermsCondition;
    @SerializedName("config_version") private String configVersion;
    @SerializedName("user_header_key") private String userHeaderKey;
    @SerializedName("image_base") private String imageBase;

    /**
     * The setter names keep the JSON key spelling of their fields.
     */
    public void setApp_url(String app_url) { this.app_url = app_url; }

    public void setGeolocation_banned_state_data(String data) { this.geolocation_banned_state_data = data; }

    public String getDepositEnabled() { return depositEnabled; }

    public String getWithdrawEnabled() { return withdrawEnabled; }

    public String getReferralEnabled() { return referralEnabled; }

    public String getPromoEnabled() { return promoEnabled; }

    public String getPaytmEnabled() { return paytmEnabled; }

    public String getTopTermsCondition() { return topTermsCondition; }

    /**
     * Kept as text, so comparing versions needs parsing by the caller.
     */
    public String getConfigVersion() { return configVersion; }

    public String getUserHeaderKey() { return userHeaderKey; }

    public String getImageBase() { return imageBase; }
}
