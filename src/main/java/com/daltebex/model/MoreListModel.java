/*
 * Holds one More tab entry parsed by Gson, with every value kept as a string, including order. The
 * type separates menu entries from social links, and both adapters show only the title.
 */
package com.daltebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * An entry of the More tab: a menu item, or a social link when its type is "social".
 */
public class MoreListModel {

    @SerializedName("title") private String title;
    @SerializedName("type") private String type;
    @SerializedName("slug") private String slug;
    @SerializedName("url") private String url;
    @SerializedName("handle") private String handle;
    @SerializedName("order") private String order;

    public String getTitle() { return title; }

    public String getType() { return type; }

    public String getSlug() { return slug; }

    public String getUrl() { return url; }

    public String getHandle() { return handle; }

    public String getOrder() { return order; }
}
