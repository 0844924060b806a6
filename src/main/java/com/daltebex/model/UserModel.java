/*
 * Holds the user's profile, statuses and balances parsed by Gson. Balances come as strings, except
 * total_balance, which Gson reads into a float; a missing total therefore reads as 0 rather than
 * null. Setters exist only for the email, birth date, state, winning balance and total, so only
 * those can change after parsing.
 */
package com.daltebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * The logged-in user as sent by the user detail and app data calls, and as saved in PrefStore.
 */
public class UserModel {

    @SerializedName("user_id") private String userId;
    @SerializedName("token_no") private String tokenNo;
    @SerializedName("email_id") private String emailId;
    @SerializedName("dob") private String dob;
    @SerializedName("state_id") private String stateId;
    @SerializedName("pan_status") private String panStatus;
    @SerializedName("bank_status") private String bankStatus;
    @SerializedName("affiliate_status") private String affiliateStatus;
    @SerializedName("deposit_balance") private String depositBalance;
    @SerializedName("winning_balance") private String winningBalance;
    @SerializedName("borrowed_balance") private String borrowedBalance;
    @SerializedName("bonus_balance") private String bonusBalance;
    @SerializedName("coin_balance") private String coinBalance;
    @SerializedName("extra_balance") private String extraBalance;
    @SerializedName("cashback_balance") private String cashbackBalance;
    @SerializedName("donation_balance") private String donationBalance;
    /**
     * A float keeps about seven significant digits, so 12345678.9 is stored as 12345679.0.
     */
    @SerializedName("total_balance") private float totalBalance;

    public String getUserId() { return userId; }

    public String getTokenNo() { return tokenNo; }

    public String getEmailId() { return emailId; }

    public void setEmailId(String emailId) { this.emailId = emailId; }

    public String getDob() { return dob; }

    public void setDob(String dob) { this.dob = dob; }

    public String getStateId() { return stateId; }

    public void setStateId(String stateId) { this.stateId = stateId; }

    public String getPanStatus() { return panStatus; }

    public String getBankStatus() { return bankStatus; }

    public String getAffiliateStatus() { return affiliateStatus; }

    public String getDepositBalance() { return depositBalance; }

    public String getWinningBalance() { return winningBalance; }

    /**
     * Among the string balances, only the winning balance can be replaced. The total has its own
     * float setter.
     */
    public void setWinningBalance(String winningBalance) { this.winningBalance = winningBalance; }

    public String getBorrowedBalance() { return borrowedBalance; }

    public String getBonusBalance() { return bonusBalance; }

    public String getCoinBalance() { return coinBalance; }

    public String getExtraBalance() { return extraBalance; }

    public String getCashbackBalance() { return cashbackBalance; }

    public String getDonationBalance() { return donationBalance; }

    /**
     * Takes a float, so the caller converts any string sum before setting it.
     */
    public void setTotalBalance(float totalBalance) { this.totalBalance = totalBalance; }
}
