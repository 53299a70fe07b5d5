/*
 * Runs Robolectric tests of the colour tab. Setup opens MainActivity and clicks the third
 * bottom-bar child. Each test then compares the lv_constrain background and the stored
 * "pickercolor" preference with the expected colour.
 */
package com.calritor.flashlight.LED.torch.mobile.call;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.calritor.flashlight.LED.torch.mobile.call.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The colour tab: swatches, the no-colour tile, the picker and the on/off switch. */
@RunWith(RobolectricTestRunner.class)
public class ColorFragmentTest {

    private MainActivity activity;

    @Before
    public void openColorTab() {
        activity = Robolectric.setupActivity(MainActivity.class);
        ((ViewGroup) activity.findViewById(R.id.bottom_navigation_view_linear)).getChildAt(2).performClick();
        // Idling runs the posted fragment transaction so that the colour tab's views exist before
        // the tests look them up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int screenColor() {
        // The test expects the background to be a plain ColorDrawable.
        return ((ColorDrawable) activity.findViewById(R.id.lv_constrain).getBackground()).getColor();
    }

    private int storedColor() {
        // 0 is returned when no colour has been stored.
        return MainActivity.preferences.getInt("pickercolor", 0);
    }

    private void tapTile(int position) {
        RecyclerView tiles = activity.findViewById(R.id.rv_SelectColor);
        // The tile must already be laid out by the RecyclerView for its holder to be found.
        tiles.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchPaintsTheChosenSwatchAndNoColourTurnsItOff() {
        int mainBg = activity.getResources().getColor(R.color.main_bg);
        // With no colour chosen, the switch only shows a toast and the screen keeps main_bg.
        activity.findViewById(R.id.iv_switch_off).performClick();
        assertEquals("Please Select a Color", ShadowToast.getTextOfLatestToast());
        assertEquals(mainBg, screenColor());

        int swatch = activity.getResources().getColor(R.color.Color3);
        // Tapping a swatch stores its colour but does not paint the screen; only the switch
        // applies it.
        tapTile(3);
        assertEquals(swatch, storedColor());
        assertEquals(mainBg, screenColor());
        activity.findViewById(R.id.iv_switch_off).performClick();
        assertEquals(swatch, screenColor());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_switch_on).getVisibility());

        // Tile 0 is the no-colour tile: it restores main_bg and puts the switch back to off.
        tapTile(0);
        assertEquals(mainBg, screenColor());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_switch_off).getVisibility());
    }

    @Test
    public void pickerOkAppliesAndStoresTheColourUnderTheFinger() {
        activity.findViewById(R.id.iv_color).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View wheel = dialog.findViewById(R.id.ColorPicker);
        // The right edge of the wheel is pure red: hue 0, full saturation.
        long now = SystemClock.uptimeMillis();
        // The x value is the centre plus half the smaller side, the right edge of the wheel's
        // circle; for a 400 by 300 wheel it is 200 + 150 = 350.
        float x = wheel.getWidth() / 2f + Math.min(wheel.getWidth(), wheel.getHeight()) / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, wheel.getHeight() / 2f, 0));
        // OK both applies and stores the colour under the touch and closes the picker.
        dialog.findViewById(R.id.btn_ok).performClick();

        assertEquals(Color.RED, storedColor());
        assertEquals(Color.RED, screenColor());
        assertEquals(false, dialog.isShowing());
    }
}
