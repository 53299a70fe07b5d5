package com.gauravk.bubblenavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.gauravk.bubblenavigation.listener.BubbleNavigationChangeListener;

/**
 * Stand-in for the bubble navigation library (com.gauravk.bubblenavigation), which no reachable
 * registry serves: a bar whose items are its children from the layout. Tapping item i marks it
 * active (the activated state) and tells the listener.
 */
public class BubbleNavigationLinearView extends LinearLayout {

    private BubbleNavigationChangeListener listener;

    public BubbleNavigationLinearView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigationChangeListener(BubbleNavigationChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(view -> {
                for (int j = 0; j < getChildCount(); j++) {
                    getChildAt(j).setActivated(j == position);
                }
                if (listener != null) {
                    listener.onNavigationChanged(view, position);
                }
            });
        }
    }
}
