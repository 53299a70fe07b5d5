/*
 * Listens to the microphone in the background and reacts to loud sounds by switching the camera
 * torch or a strobe. onCreate moves the service to the foreground on Android O and later, loads
 * the preferences, and prepares the strobe runner, sound meter and a wake lock. It then starts a
 * poll task that reads the amplitude once a second. When a reading reaches the threshold, the
 * stored isAppOpenOrNot flag sends the work either to the static FlashFragment.callForHelp or to
 * the service's own toggle. Torch state is shared through the isFlashOn and isFlashBlinking
 * preference keys.
 */
package com.calritor.flashlight.LED.torch.mobile.call.activity;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.calritor.flashlight.LED.torch.mobile.call.Fragment.FlashFragment;
import com.calritor.flashlight.LED.torch.mobile.call.R;
import com.calritor.flashlight.LED.torch.mobile.call.utils.Soundst_Meter;
import com.calritor.flashlight.LED.torch.mobile.call.utils.StrobeRunner;

public class AlertService extends Service {
    public SharedPreferences preferences;
    Notification notification;
    NotificationChannel channel;
    // Noise monitoring
    private static final int POLL_INTERVAL = 1000;
    /**
     * Guards StartOnCreat against posting a second poll loop; stop() clears it again.
     */
    private boolean mRunning1 = false;
    private PowerManager.WakeLock mWakeLock1;
    private Runnable mPollTask1;
    public final Handler mHandler1 = new Handler();
    public Soundst_Meter mSensor1;
    /**
     * Amplitude at or above which a poll counts as a loud sound; initializeApplicationConstants
     * sets it before polling starts.
     */
    private int mThreshold1;
    /**
     * Latest start ID from onStartCommand, handed to stopSelf during teardown.
     */
    int startId;
    private StrobeRunner runner;
    private Thread thread;
    private boolean isFlashOn = false;
    private boolean isFlashBlinking = false;
    private boolean hasFlash1;

    /**
     * Static, so the pre-M camera handle and its parameters are shared by the toggles; the handle
     * is held only while the torch is lit, and released when the service is destroyed.
     */
    static private Camera camera1;
    static Camera.Parameters cameraParameters;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    public AlertService() {
        // Built in the constructor, but the task reads mSensor1 and preferences, which are only
        // assigned in onCreate. It runs only after start() posts it, and by then both are set.
        mPollTask1 = new Runnable() {

            @Override
            public void run() {

                double amplitude = mSensor1.getAmplitude();
                updateDisplay("Monitoring Voice...", amplitude);

                // Example with the threshold of 7: a reading of 7 or 8 triggers a response and 6.9
                // does not. A sound that stays loud across several polls triggers once per poll.
                if (amplitude >= mThreshold1) {
                    // The default of false sends the sound to the service's own toggle when the
                    // key was never written.
                    if (preferences.getBoolean("isAppOpenOrNot", false)) {
                        FlashFragment.callForHelp();
                        Log.e("AlertService-7", "run -> if " + preferences.getBoolean("isAppOpenOrNot", false));

                    } else {
                        Log.e("AlertService-8", "run -> else " + preferences.getBoolean("isAppOpenOrNot", false));
                        callForHelpServise();
                    }
                }

                // Re-posting at the end keeps the loop running until stop() removes the pending
                // callback; the 1000 ms delay is counted from the end of this run.
                mHandler1.postDelayed(mPollTask1, POLL_INTERVAL);
            }
        };

    }

    @SuppressLint({"WrongConstant", "InvalidWakeLockTag"})
    @Override
    public void onCreate() {
        super.onCreate();
        Toast.makeText(this, "Clap To Flash Service on", Toast.LENGTH_SHORT).show();
        Log.e("AlertService-9", "onCreate -> AlertService");
        StartOnCreat();
    }

    private void StartOnCreat() {
        // Called first, so on Android O and later the foreground notification is posted before any
        // other setup.
        startServiceOreoCondition();
        preferences = getSharedPreferences("MyListPref", Context.MODE_PRIVATE);
        // The fields take stored values only when the key exists, so on a first run they stay
        // false.
        if (preferences.contains("isFlashOn"))
            isFlashOn = preferences.getBoolean("isFlashOn", false);

        if (preferences.contains("isFlashBlinking"))
            isFlashBlinking = preferences.getBoolean("isFlashBlinking", false);

        runner = StrobeRunner.getInstance();
        runner.controller = getApplicationContext();

        hasFlash1 = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        // Noise monitoring
        mSensor1 = new Soundst_Meter();
        // A SCREEN_DIM wake lock keeps the screen dimly on and the CPU awake while polling;
        // start() acquires it and stop() releases it.
        mWakeLock1 = ((PowerManager) getSystemService(POWER_SERVICE))
                .newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "NoiseAlert");
        initializeApplicationConstants();
        if (!mRunning1) {
            mRunning1 = true;
            start();
        }
    }

    /**
     * On Android O and later it registers the service_channel channel and returns a notification
     * with an empty title and text; below O it returns null.
     */
    public Notification setNotification(Context context) {

        Notification notification = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("service_channel", "Channel title", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            NotificationCompat.Builder notificationbuilder = new NotificationCompat.Builder(context, "service_channel")
                    .setContentTitle("")
                    .setContentText("");
            notification = notificationbuilder.build();
        }
        return notification;

    }

    private void initializeApplicationConstants() {
        mThreshold1 = 7;
    }

    private void start() {
        // The meter starts before the first poll is scheduled, so the first getAmplitude call, one
        // second later, reads a running meter.
        mSensor1.start();
        // Wake locks count acquisitions by default. Acquiring only when the lock is not held means
        // the single release in stop() is enough to free it.
        if (!mWakeLock1.isHeld()) {
            mWakeLock1.acquire();
        }

        // Noise monitoring
        mHandler1.postDelayed(mPollTask1, POLL_INTERVAL);
        Log.e("AlertService service", "start: service starttttttt");
    }

    private void startServiceOreoCondition() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String NOTIFICATION_CHANNEL_ID = "my_service";
            String channelName = "My Background Service";
            channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
            notification = notificationBuilder
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setSmallIcon(R.drawable.appicon)
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .build();
            // On Android O and later, a service started in the background must call
            // startForeground soon after starting. ID 101 is the one onDestroy and stopService
            // cancel.
            startForeground(101, notification);

        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId1) {

        // Only the latest start ID is kept, so stopSelf(startId) refers to the most recent start
        // request.
        startId = startId1;
        Log.e("AlertService-10", "onStartCommand -> startId -> " + startId);
        Log.e("AlertService-11", "onStartCommand -> this.startId -> " + startId);

        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and restarts monitoring.
        return START_STICKY;

    }

    private void callForHelpServise() {
        // Reads the stored isFlashOn key rather than the field, so it sees whatever was last
        // written. The two branches store opposite values, so successive loud sounds alternate
        // between them.
        if (preferences.getBoolean("isFlashOn", false)) {
            turnOffFlash();
        } else {
            turnOnFlash();
        }
    }

    private void turnOffFlash() {
        isFlashOn = false;

        // Blinking mode is read from preferences on every call; in that mode a new thread runs the
        // shared StrobeRunner instead of setting torch mode.
        if (!preferences.getBoolean("isFlashBlinking", false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                CameraManager camManager = (CameraManager) getApplicationContext().getSystemService(
                        Context.CAMERA_SERVICE);
                try {
                    String cameraId = camManager.getCameraIdList()[0];

                    // setTorchMode lights the torch through the camera2 service without opening
                    // the camera, so no handle is kept on Android M and later.
                    camManager.setTorchMode(cameraId, true);
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                    // The torch did not change, so the stored state stays as it was.
                    return;
                }
            } else {
                // Below Android M, the torch needs an open camera in torch flash mode with preview
                // started. The handle stays in camera1 until the other toggle or onDestroy
                // releases it.
                camera1 = Camera.open();
                cameraParameters = camera1.getParameters();
                cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera1.setParameters(cameraParameters);
                camera1.startPreview();

            }
        } else {
            thread = new Thread(runner);
            thread.start();
        }

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the next poll already reads the new value.
        preferences.edit().putBoolean("isFlashOn", isFlashOn).apply();
    }

    private void turnOnFlash() {

        isFlashOn = true;

        if (!preferences.getBoolean("isFlashBlinking", false)) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                CameraManager camManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                try {
                    String cameraId = camManager.getCameraIdList()[0];
                    // setTorchMode(false) switches the torch off; this path never opens a camera
                    // handle.
                    camManager.setTorchMode(cameraId, false);
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                    // The torch did not change, so the stored state stays as it was.
                    return;
                }
            } else {
                // When no handle is held, a camera is opened only so it can be switched off and
                // released.
                if (camera1 == null) {
                    camera1 = Camera.open();
                }

                if (cameraParameters == null) {
                    cameraParameters = camera1.getParameters();
                }

                cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera1.setParameters(cameraParameters);
                camera1.stopPreview();
                camera1.release();
                // Cleared so that the lighting path and onDestroy see that no handle is held.
                camera1 = null;
            }
        } else {
            // The strobe thread is asked to stop through the runner's requestStop flag; it is not
            // interrupted or joined.
            runner.requestStop = true;
        }
        preferences.edit().putBoolean("isFlashOn", isFlashOn).apply();
    }

    /**
     * Undoes start(): it releases the wake lock, cancels the pending poll and stops the meter.
     * Clearing mRunning1 allows StartOnCreat to start monitoring again.
     */
    public void stop() {
        Log.e("AlertService-12", "==== Stop Noise Monitoring in service===");
        if (mWakeLock1.isHeld()) {
            mWakeLock1.release();
        }
        mHandler1.removeCallbacks(mPollTask1);
        mSensor1.stop();
        updateDisplay("stopped...", 0.0);

        mRunning1 = false;
    }

    private void updateDisplay(String status, double signalEMA) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.e("AlertService-13", "onDestroy -> ");

        // mSensor1 is null only when onCreate never reached its setup, and then there is nothing
        // to stop.
        if (mSensor1 != null) {
            stop();
        }
        // Frees a pre-M camera still held for a lit torch, so other apps can open it.
        if (camera1 != null) {
            camera1.release();
            camera1 = null;
        }
        // Failures while cancelling notifications are ignored, so teardown still reaches stopSelf.
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(101);
            notificationManager.cancelAll();

        } catch (Exception e) {
        }
        // stopSelf(startId) stops the service only if no newer start request arrived after the
        // stored ID.
        stopSelf(startId);
    }

    @Override
    public boolean stopService(Intent name) {

        Log.e("AlertService-14", "stopService -> " + name);

        if (mSensor1 != null) {
            stop();
        }
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(101);
            notificationManager.cancelAll();

        } catch (Exception e) {
        }
        stopSelf(startId);
        return super.stopService(name);
    }


}
