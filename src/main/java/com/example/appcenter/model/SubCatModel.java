/*
 * Reads one app's display fields from a JSON object. Every field except banner is required, and
 * each field keeps the exact string the server sent.
 */
package com.example.appcenter.model;

import org.json.JSONException;
import org.json.JSONObject;

/** One app of a category, read from the server's JSON; an app without a banner has "". */
public class SubCatModel {

    private String name;
    private String icon;
    private String banner;
    private String app_link;
    private String star;
    private String installed_range;

    public SubCatModel(JSONObject json) throws JSONException {
        name = json.getString("name");
        icon = json.getString("icon");
        // Banner is the only optional field; the other keys throw JSONException when missing.
        banner = json.optString("banner", "");
        app_link = json.getString("app_link");
        // Star and installed_range are kept as text, not parsed into numbers.
        star = json.getString("star");
        installed_range = json.getString("installed_range");
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getBanner() {
        return banner;
    }

    public String getApp_link() {
        return app_link;
    }

    public String getStar() {
        return star;
    }

    public String getInstalled_range() {
        return installed_range;
    }
}
