package com.example.appcenter.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The app center's banner slider: the slider library's SliderLayout under this package's name. */
public class SliderLayout extends com.daimajia.slider.library.SliderLayout {

    /**
     * Layout inflation from XML calls this two-argument constructor.
     */
    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
