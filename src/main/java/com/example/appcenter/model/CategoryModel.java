/*
 * Builds a category from JSON: its name plus one SubCatModel for each entry of its "sub_category"
 * array, in array order.
 */
package com.example.appcenter.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** One app-center category, read from the server's JSON: its name and its apps. */
public class CategoryModel {

    private String name;
    private ArrayList<SubCatModel> sub_category = new ArrayList<>();

    public CategoryModel(JSONObject json) throws JSONException {
        name = json.getString("name");
        // The key is required, but an empty array gives a category with no apps.
        JSONArray apps = json.getJSONArray("sub_category");
        for (int i = 0; i < apps.length(); i++) {
            // One malformed app throws and fails the whole category.
            sub_category.add(new SubCatModel(apps.getJSONObject(i)));
        }
    }

    public String getName() {
        return name;
    }

    public ArrayList<SubCatModel> getSub_category() {
        return sub_category;
    }
}
