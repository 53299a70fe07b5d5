package com.calritor.flashlight.LED.torch.mobile.call.utils;

import android.content.res.Resources;

public class DisplayMetricsHandler {

    /** Width of the screen in pixels. */
    public static int getScreenWidth() {
        // System resources need no Context; this is the whole display's width in pixels.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
