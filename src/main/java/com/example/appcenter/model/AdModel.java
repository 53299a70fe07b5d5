/*
 * Holds one advertised app as three strings, copied from a JSON object when it is built and read
 * back only through getters.
 */
package com.example.appcenter.model;

import org.json.JSONException;
import org.json.JSONObject;

/** One advertised app, read from the server's JSON. */
public class AdModel {

    private String name;
    private String thumb_image;
    private String app_link;

    /**
     * All three keys are required; a missing one throws JSONException.
     */
    public AdModel(JSONObject json) throws JSONException {
        name = json.getString("name");
        thumb_image = json.getString("thumb_image");
        app_link = json.getString("app_link");
    }

    public String getName() {
        return name;
    }

    public String getThumb_image() {
        return thumb_image;
    }

    public String getApp_link() {
        return app_link;
    }
}
