package com.example.appcenter.widget;

import android.content.Context;

import com.daimajia.slider.library.SliderTypes.TextSliderView;

/** A banner slide: the slider library's TextSliderView under this package's name. */
public class CustomTextSliderView extends TextSliderView {

    /**
     * Adds nothing; all behaviour is TextSliderView's.
     */
    public CustomTextSliderView(Context context) {
        super(context);
    }
}
