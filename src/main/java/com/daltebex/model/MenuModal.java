/*
 * Holds one side menu entry. HomeActivity.openMenu reads only its title for the dialog.
 */
package com.daltebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * An item of the side menu list from the app data call, saved in PrefStore.
 */
public class MenuModal {

    @SerializedName("title") private String title;

    public String getTitle() { return title; }
}
