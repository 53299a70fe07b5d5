package com.example.appcenter.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppHelper {

    /** Opens an app's link, its store page, in whatever app handles it. */
    public static void rateApp(Context context, String link) {
        // If no app can open the link, this throws ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
