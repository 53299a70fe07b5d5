/*
 * Runs Robolectric tests of the flash tab. Setup registers camera "0" with the shadow camera
 * manager, turns its torch off, resets the shared StrobeRunner delays to 250 ms and opens
 * MainActivity. The strobe runs on a real thread, so the tests poll the torch state rather than
 * idling the looper. The other tests check the strobe arcs' arithmetic, the service switch's mode
 * dialog and its start or stop intents, and that the switch refuses to start while the strobe
 * runs.
 */
package com.calritor.flashlight.LED.torch.mobile.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calritor.flashlight.LED.torch.mobile.call.activity.AlertService;
import com.calritor.flashlight.LED.torch.mobile.call.activity.MainActivity;
import com.calritor.flashlight.LED.torch.mobile.call.utils.StrobeRunner;
import com.triggertrap.seekarc.SeekArc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;

/** The flash tab: strobe, strobe settings and the clap-to-flash switch. */
@RunWith(RobolectricTestRunner.class)
public class FlashFragmentTest {

    private MainActivity activity;
    private CameraManager cameraManager;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // StrobeRunner uses the first ID from getCameraIdList, so this camera is the one it
        // toggles.
        shadowOf(cameraManager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        cameraManager.setTorchMode("0", false);
        // StrobeRunner is a singleton that outlives each test, and strobeArcsMoveEachOther changes
        // its delays, so they must be reset before every test.
        StrobeRunner.getInstance().delayOn = 250;
        StrobeRunner.getInstance().delayOff = 250;
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Waits up to two seconds for the strobe thread to set the torch to the given state. */
    private boolean torchBecomes(boolean on) throws InterruptedException {
        // The loop returns as soon as the state is seen; polling every 10 ms catches each 250 ms
        // phase.
        for (int i = 0; i < 200; i++) {
            if (shadowOf(cameraManager).getTorchMode("0") == on) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    @Test
    public void strobeStartsAndStopsFromTheFlashIcons() throws Exception {
        view(R.id.iv_flash_off).performClick();
        assertEquals(View.VISIBLE, view(R.id.iv_flash_on).getVisibility());
        // Seeing on, off and on again shows that the loop cycles, not merely that it flashed once.
        assertTrue(torchBecomes(true));
        assertTrue(torchBecomes(false));
        assertTrue(torchBecomes(true));

        view(R.id.iv_flash_on).performClick();
        assertEquals(View.VISIBLE, view(R.id.iv_flash_off).getVisibility());
        // The runner can still be asleep when the stop is requested; once it wakes, it turns the
        // torch off and leaves the loop.
        assertTrue(torchBecomes(false));
        // 600 ms is longer than one full 250 + 250 ms cycle, so a torch still off shows that the
        // loop did not light it again.
        Thread.sleep(600);
        assertFalse(shadowOf(cameraManager).getTorchMode("0"));
    }

    /** Touches an arc on its right edge: a quarter turn clockwise from the top. */
    private void touchQuarterTurn(SeekArc arc) {
        long now = SystemClock.uptimeMillis();
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, arc.getWidth(), arc.getHeight() / 2f, 0));
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, arc.getWidth(), arc.getHeight() / 2f, 0));
    }

    private int progressOf(int id) throws Exception {
        // Reads the arc's private progress field directly.
        Field progress = SeekArc.class.getDeclaredField("progress");
        progress.setAccessible(true);
        return progress.getInt(view(id));
    }

    @Test
    public void strobeArcsMoveEachOther() throws Exception {
        assertEquals("250.0 ms", text(R.id.TextViewOn));
        assertEquals("2.000 Hz", text(R.id.textViewFreq));
        // The frequency arc's seek value is the rounded frequency plus 9, so 2 Hz sits at 11.
        assertEquals(11, progressOf(R.id.SeekBarFreq));

        // A quarter of 0..1090 is 273 ms on; with 250 ms off that is 1.912 Hz, seek 2 + 9.
        touchQuarterTurn((SeekArc) view(R.id.SeekBarOn));
        assertEquals("273.0 ms", text(R.id.TextViewOn));
        assertEquals("1.912 Hz", text(R.id.textViewFreq));
        assertEquals(11, progressOf(R.id.SeekBarFreq));

        // A quarter of 0..109 is seek 27, 18 Hz: the period shrinks, the on/off ratio stays.
        StrobeRunner runner = StrobeRunner.getInstance();
        touchQuarterTurn((SeekArc) view(R.id.SeekBarFreq));
        assertEquals("18.000 Hz", text(R.id.textViewFreq));
        // The frequency change keeps the on/off ratio at 250 to 273.
        assertEquals(250.0 / 273.0, runner.delayOff / runner.delayOn, 1e-9);
        // A period of 1000 / 18 is about 55.56 ms; 273/523 of that gives about 29.0 ms on and
        // 26.56 ms off.
        assertEquals(1000.0 / 18, runner.delayOn + runner.delayOff, 1e-9);
        // The label shows one decimal, so about 29.0 ms here.
        assertEquals(String.format("%.1f ms", runner.delayOn), text(R.id.TextViewOn));
        // The off arc takes the rounded off delay, about 27 here.
        assertEquals((int) Math.round(runner.delayOff), progressOf(R.id.SeekBarOff));
    }

    @Test
    public void serviceSwitchAsksForTheModeThenStartsAndStopsTheService() {
        view(R.id.iv_off_switch).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The mode dialog offers exactly two modes, with "Blinking" first; the positive button
        // confirms the current choice.
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        assertEquals("Blinking", dialog.getListView().getAdapter().getItem(0));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The shadow records the start intent without running the service.
        Intent started = shadowOf(activity).getNextStartedService();
        assertNotNull(started);
        assertEquals(AlertService.class.getName(), started.getComponent().getClassName());
        assertEquals(View.VISIBLE, view(R.id.iv_on_switch).getVisibility());

        // Makes the activity manager list AlertService as running, so that the test exercises the
        // switch's stop path against a running service.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(activity, AlertService.class);
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        view(R.id.iv_on_switch).performClick();
        Intent stopped = shadowOf(activity).getNextStoppedService();
        assertEquals(AlertService.class.getName(), stopped.getComponent().getClassName());
        assertEquals(View.VISIBLE, view(R.id.iv_off_switch).getVisibility());
    }

    @Test
    public void serviceSwitchRefusesWhileTheStrobeRuns() throws Exception {
        view(R.id.iv_flash_off).performClick();
        view(R.id.iv_off_switch).performClick();
        // While the strobe runs, the switch only shows this toast and opens no mode dialog.
        assertEquals("please turn off flashlight for start the flash service.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        // Lets the strobe thread start before it is stopped, so that it ends before the next test.
        assertTrue(torchBecomes(true));
        view(R.id.iv_flash_on).performClick();
        // Waiting for the torch to go off keeps this test's strobe thread from touching the next
        // test's torch.
        assertTrue(torchBecomes(false));
    }
}
