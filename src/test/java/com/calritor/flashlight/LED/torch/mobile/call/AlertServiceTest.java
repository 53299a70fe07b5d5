package com.calritor.flashlight.LED.torch.mobile.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;

import com.calritor.flashlight.LED.torch.mobile.call.activity.AlertService;
import com.calritor.flashlight.LED.torch.mobile.call.activity.MainActivity;
import com.calritor.flashlight.LED.torch.mobile.call.utils.StrobeRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.time.Duration;

/** Clap to flash: the service polls the microphone every second and toggles at the threshold. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AlertServiceTest.Microphone.class)
public class AlertServiceTest {

    /** The device's microphone: the loudest level since the last reading is whatever is set. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Static so the test can set it without reaching the recorder that the service created.
         */
        static int level;

        @Implementation
        protected int getMaxAmplitude() {
            return level;
        }
    }

    private CameraManager cameraManager;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // Robolectric starts with no cameras. StrobeRunner takes the first id, so "0" must exist
        // before any strobe runs.
        shadowOf(cameraManager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        cameraManager.setTorchMode("0", false);
        // Reset so that a level left by an earlier test is not read as a clap.
        Microphone.level = 0;
    }

    /** Lets a second of polling pass at the given level; 2700 per step of the meter's scale. */
    private void clap(double steps) {
        // Example: 7 steps is 18900, read back as exactly 7.0. 6.9 is 18630, just under.
        Microphone.level = (int) Math.round(steps * 2700);
        // Runs the main looper's posts that fall due within the second: one poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void serviceTogglesTheTorchAtTheThresholdOnly() {
        // The flash tab stores isFlashOn true while the light is off.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyListPref", Context.MODE_PRIVATE)
                .edit().putBoolean("isFlashOn", true).putBoolean("isAppOpenOrNot", false).commit();
        // startCommand starts the service as the app does, which must post a foreground
        // notification.
        ServiceController<AlertService> controller = Robolectric.buildService(AlertService.class).create().startCommand(0, 1);
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());

        // 6.9 leaves the torch off, 7 turns it on and 8 turns it off again. The threshold is
        // inclusive, and each loud poll toggles.
        clap(6.9);
        assertFalse(shadowOf(cameraManager).getTorchMode("0"));
        clap(7);
        assertTrue(shadowOf(cameraManager).getTorchMode("0"));
        clap(8);
        assertFalse(shadowOf(cameraManager).getTorchMode("0"));

        // After destroy, polling must stop, so even a loud level no longer toggles.
        controller.destroy();
        clap(9);
        assertFalse(shadowOf(cameraManager).getTorchMode("0"));
    }

    @Test
    public void serviceHandsTheToggleToTheOpenFlashTab() throws Exception {
        // The app is open here, so the clap goes to the flash tab's strobe instead of the torch
        // directly.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ServiceController<AlertService> controller = Robolectric.buildService(AlertService.class).create();
        clap(7);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_flash_on).getVisibility());
        // The strobe thread has begun once the torch first lights; only then is a stop heard.
        for (int i = 0; i < 200 && !shadowOf(cameraManager).getTorchMode("0"); i++) {
            Thread.sleep(10);
        }
        assertTrue(shadowOf(cameraManager).getTorchMode("0"));
        // The second clap, heard while the strobe runs, stops it and shows the off icon.
        clap(7);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_flash_off).getVisibility());
        controller.destroy();
        // Lets the strobe that the first clap started end before the next test.
        Thread.sleep((long) (StrobeRunner.getInstance().delayOn + StrobeRunner.getInstance().delayOff) * 2);
    }
}
