package com.calritor.flashlight.LED.torch.mobile.call.utils;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

/**
 * Strobe loop shared by FlashFragment and AlertService: each run turns the torch of the first
 * camera on for delayOn ms and off for delayOff ms until requestStop is set, and ends with the
 * torch off. Callers start it on a new Thread.
 */
public class StrobeRunner implements Runnable {

    /**
     * One shared runner, so a stop set by either caller reaches the loop that is running.
     */
    private static StrobeRunner instance;

    /** Context the camera service is reached through; callers give the application context. */
    public Context controller;
    public double delayOn = 250;
    public double delayOff = 250;
    /**
     * volatile so the strobe thread sees a stop that was set on another thread.
     */
    public volatile boolean requestStop = false;

    public static synchronized StrobeRunner getInstance() {
        if (instance == null) {
            instance = new StrobeRunner();
        }
        return instance;
    }

    @Override
    public void run() {
        // A stop set before this line is overwritten, so a stop counts only once the thread is
        // running.
        requestStop = false;
        CameraManager camManager = (CameraManager) controller.getSystemService(Context.CAMERA_SERVICE);
        try {
            // Always the first camera id the device lists.
            String cameraId = camManager.getCameraIdList()[0];
            while (!requestStop) {
                camManager.setTorchMode(cameraId, true);
                // The cast drops the fraction: 273.9 ms sleeps 273.
                Thread.sleep((long) delayOn);
                camManager.setTorchMode(cameraId, false);
                // When stopped, the off wait is skipped, so the loop ends just after the torch
                // goes off.
                if (!requestStop) {
                    Thread.sleep((long) delayOff);
                }
            }
        } catch (CameraAccessException | InterruptedException e) {
            e.printStackTrace();
        }
    }
}
