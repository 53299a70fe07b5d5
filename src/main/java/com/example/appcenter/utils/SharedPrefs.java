/*
 * Reads and writes string values in a single private preferences file, which every call reopens by
 * name.
 */
package com.example.appcenter.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** String settings of the app-center library, all in one preferences file. */
public class SharedPrefs {

    public static final String NOTI_ACCESS = "noti_access";
    private static final String PREFS_NAME = "appcenter_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Checks only that the key exists, whatever its value.
     */
    public static boolean contain(Context context, String key) {
        return prefs(context).contains(key);
    }

    public static void save(Context context, String key, String value) {
        // apply writes to disk asynchronously, though reads in this process see the value at once.
        prefs(context).edit().putString(key, value).apply();
    }
}
