package com.example.appcenter.utils;

import com.example.appcenter.model.CategoryModel;

import java.util.ArrayList;

/**
 * State the app-center screens share: the screen size in pixels, set by HomePageActivity before
 * the adapters read it, and the categories loaded from the app-center server.
 */
public class Share {
    public static int width;
    public static int height;
    /**
     * Empty until a load finishes, so readers never meet null. showData replaces these lists
     * rather than filling them.
     */
    public static ArrayList<CategoryModel> al_app_center_home_data = new ArrayList<>();
    public static ArrayList<CategoryModel> al_app_center_data = new ArrayList<>();
}
