/*
 * Drives a strobe light through the StrobeRunner obtained in initViewAction, and starts and stops
 * a background AlertService. Three SeekArc dials set the on time, the off time and the frequency.
 * Each user drag writes runner.delayOn or runner.delayOff, then moves the other dials into place
 * through the paired seek/delay and seek/frequency conversions. The strobe state is held in static
 * fields (runner, views, preferences, isFlashOn), so the static turnOnFlash, turnOffFlash and
 * callForHelp can toggle it, but only after onCreateView has run. Lifecycle callbacks and the
 * service dialog store flags such as isFlashOn, isFlashBlinking and Serviceon in the "MyListPref"
 * preferences.
 */
package com.calritor.flashlight.LED.torch.mobile.call.Fragment;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calritor.flashlight.LED.torch.mobile.call.R;
import com.calritor.flashlight.LED.torch.mobile.call.activity.AlertService;
import com.calritor.flashlight.LED.torch.mobile.call.utils.Share;
import com.calritor.flashlight.LED.torch.mobile.call.utils.Soundst_Meter;
import com.calritor.flashlight.LED.torch.mobile.call.utils.StrobeRunner;
import com.example.appcenter.utils.SharedPrefs;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.triggertrap.seekarc.SeekArc;

public class FlashFragment extends Fragment implements View.OnClickListener {

    private Soundst_Meter mSensor1;
    private boolean hasFlash1;
    private ImageView iv_off_switch, iv_on_switch;
    protected AdView adView;
    private int mThreshold1;
    private PowerManager.WakeLock mWakeLock1;
    /**
     * Static so that the static flash methods can reach the strobe from outside an instance;
     * onCreateView must run before any of them is called, since it assigns these fields.
     */
    private static StrobeRunner runner;
    private static Thread thread;
    private static boolean isFlashBlinking;
    /**
     * Starts true, matching the stopped state: in this class true means the strobe thread is not
     * running, because turnOnFlash stops the runner and sets true, while turnOffFlash starts it
     * and sets false.
     */
    private static boolean isFlashOn = true;
    /**
     * Public static handle to "MyListPref", opened in onCreateView; the static flash methods write
     * "isFlashOn" through it.
     */
    public static SharedPreferences preferences;
    private TextView textViewOn, textViewOff, textViewFreq;
    private SeekArc seekbarOn, seekbarOff, seekbarFreq;
    private double frequency;
    /**
     * Largest seek position for the two delay arcs; through seekToDelay, 1090 maps to 1000 + 90 *
     * 100 = 10000 ms.
     */
    private final int maxSeekDelay = 1090;
    /**
     * Largest frequency seek position; through seekToFreq, 109 maps to 109 - 10 + 1 = 100 Hz.
     */
    private final int maxSeekFreq = 109;
    private static ImageView iv_flash_off, iv_flash_on;
    /**
     * Index of the radio item last chosen in DialogForFlash: 0 is Blinking and 1 is Static, and it
     * starts at Static.
     */
    private int frequecyradiobtnvalue = 1;
    private boolean isFlashBlinking1 = false;
    private boolean isAppOpenOrNot = true;
    private boolean mRunning1 = false;
    private Handler mHandler1 = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flashfragment, container, false);

        FirebaseAnalytics.getInstance(getActivity());

        Log.e("AlertService-000", "onCreateView -> ");
        preferences = getActivity().getSharedPreferences("MyListPref", Context.MODE_PRIVATE);
        hasFlash1 = getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        mSensor1 = new Soundst_Meter();
        mWakeLock1 = ((PowerManager) getActivity().getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "NoiseAlert");
        initializeApplicationConstants();
        initView(view);
        initViewAction(view);
        return view;
    }


    private void initView(View view) {
        iv_flash_off = view.findViewById(R.id.iv_flash_off);
        iv_flash_on = view.findViewById(R.id.iv_flash_on);
        iv_off_switch = view.findViewById(R.id.iv_off_switch);
        iv_on_switch = view.findViewById(R.id.iv_on_switch);
        textViewOn = view.findViewById(R.id.TextViewOn);
        textViewOff = view.findViewById(R.id.TextViewOff);
        textViewFreq = view.findViewById(R.id.textViewFreq);
        seekbarOn = view.findViewById(R.id.SeekBarOn);
        seekbarOff = view.findViewById(R.id.SeekBarOff);
        seekbarFreq = view.findViewById(R.id.SeekBarFreq);
        adView = view.findViewById(R.id.ad_view);
        Share.loadAdsBanner(getActivity(), adView);
        iv_on_switch.setOnClickListener(this);
        iv_off_switch.setOnClickListener(this);
        iv_flash_on.setOnClickListener(this);
        iv_flash_off.setOnClickListener(this);
    }

    @SuppressLint("WrongConstant")
    private void initViewAction(View view) {
        // The arcs and labels below start from whatever delays the runner from
        // StrobeRunner.getInstance holds at this point, not from fixed defaults.
        runner = StrobeRunner.getInstance();
        runner.controller = getActivity().getApplicationContext();
        seekbarOn.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
            @Override
            public void onProgressChanged(SeekArc seekArc, int progress,
                                          boolean fromUser) {
                // Only user drags are handled, so the setProgress calls made while syncing the
                // other arcs do not trigger each other again.
                if (fromUser) {
                    setSeekbarOnProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {
            }

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {
            }

        });
        setTextSpeedOn(runner.delayOn);
        seekbarOn.setProgress(delayToSeek(runner.delayOn));

        seekbarOff.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
            @Override
            public void onProgressChanged(SeekArc seekArc, int progress,
                                          boolean fromUser) {
                if (fromUser) {
                    setSeekbarOffProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {
            }

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {
            }
        });

        setTextSpeedOff(runner.delayOff);
        seekbarOff.setProgress(delayToSeek(runner.delayOff));

        seekbarFreq.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
            @Override
            public void onProgressChanged(SeekArc seekArc, int progress,
                                          boolean fromUser) {
                if (fromUser) {
                    setSeekbarFreqProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {
            }

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {
            }
        });

        // Frequency is worked out from the delays, not stored; for example, 100 ms on and 300 ms
        // off give 1000 / 400 = 2.5 Hz.
        frequency = freqFromDelays(runner.delayOff, runner.delayOn);
        setTextFreq(frequency);
        seekbarFreq.setProgress(freqToSeek(frequency));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_off_switch:
                // The service can start only while iv_flash_off is visible, which turnOnFlash sets
                // when it stops the strobe; otherwise a toast asks the user to stop the strobe
                // first.
                if (iv_flash_off.getVisibility() == View.VISIBLE) {
                    if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                    } else if ("oppo".equalsIgnoreCase(Build.MANUFACTURER)) {
                    }
                    turnOnService();
                } else {
                    Toast.makeText(getActivity(), "please turn off flashlight for start the flash service.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.iv_on_switch:
                turnOffService();
                break;
            case R.id.iv_flash_on:
                turnOnFlash();
                break;
            case R.id.iv_flash_off:
                turnOffFlash();
                break;
        }
    }

    private void notiAccess() {
        if (SharedPrefs.contain(getActivity().getApplicationContext(), SharedPrefs.NOTI_ACCESS)) {
            if (Build.VERSION.SDK_INT >= 19) {
                try {
                    String s = Settings.Secure.getString(getActivity().getContentResolver(), "enabled_notification_listeners");
                    boolean b = s.contains(getActivity().getApplicationContext().getPackageName());
                } catch (Exception e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= 19) {
                if (Build.VERSION.SDK_INT >= 22) {
                    startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                    SharedPrefs.save(getActivity().getApplicationContext(), SharedPrefs.NOTI_ACCESS, "first_call");
                } else {
                    startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                    SharedPrefs.save(getActivity().getApplicationContext(), SharedPrefs.NOTI_ACCESS, "first_call");
                }
            } else {
                SharedPrefs.save(getActivity().getApplicationContext(), SharedPrefs.NOTI_ACCESS, "first_call");
            }
        }
    }

    /**
     * Stops the strobe by setting requestStop on the shared runner and swaps the icons; it uses
     * the static views, runner and preferences without null checks, so onCreateView must have
     * assigned them first.
     */
    public static void turnOnFlash() {
        iv_flash_off.setVisibility(View.VISIBLE);
        iv_flash_on.setVisibility(View.INVISIBLE);
        runner.requestStop = true;
        isFlashOn = true;
        isFlashBlinking = true;
        preferences.edit().putBoolean("isFlashOn", isFlashOn).apply();
    }

    public static void turnOffFlash() {
        if (iv_flash_off != null) {
            iv_flash_off.setVisibility(View.INVISIBLE);
            iv_flash_on.setVisibility(View.VISIBLE);
        }
        // A new Thread is made on each call because a finished Java Thread cannot be started
        // again; the same runner instance is reused as its task.
        thread = new Thread(runner);
        isFlashOn = false;
        isFlashBlinking = false;
        preferences.edit().putBoolean("isFlashOn", isFlashOn).apply();
        thread.start();
    }

    /**
     * Flips the switch icons and stores Serviceon as false before stopping AlertService, and it
     * sends the stop only if getRunningServiceInfo finds the service running.
     */
    private void turnOffService() {
        iv_on_switch.setVisibility(View.INVISIBLE);
        iv_off_switch.setVisibility(View.VISIBLE);
        serviceOn = false;
        preferences.edit().putBoolean("Serviceon", serviceOn).apply();
        ActivityManager.RunningServiceInfo runningInfo = getRunningServiceInfo(AlertService.class, getContext());
        if (runningInfo != null) {
            Log.e("AlertService-1", "initViewAction -> isMyServiceRunning -> " + runningInfo.getClass().getName());
        }
        if (runningInfo != null) {
            Log.e("AlertService-2", "turnOffService -> ");
            Intent myService = new Intent(getActivity(), AlertService.class);
            getActivity().stopService(myService);
        }
    }

    /**
     * The switch shows as on before the user confirms; since the dialog cannot be cancelled, Ok is
     * the only way out, and Ok always marks the service as on.
     */
    private void turnOnService() {
        iv_on_switch.setVisibility(View.VISIBLE);
        iv_off_switch.setVisibility(View.INVISIBLE);
        DialogForFlash();
    }

    private void DialogForFlash() {
        String items[] = new String[]{"Blinking", "Static"};
        // Seeds isFlashBlinking1 from the last radio choice, so pressing Ok without touching the
        // list keeps the previous mode.
        switch (frequecyradiobtnvalue) {
            case 0:
                isFlashBlinking1 = true;
                preferences.edit().putBoolean("isFlashOn", isFlashOn).apply();
                break;

            case 1:
                isFlashBlinking1 = false;
                preferences.edit().putBoolean("isFlashOn", isFlashOn).apply();
                break;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select Flash Status");
        // Each tap updates the remembered index and the blinking flag at once; onPause and
        // onDestroy later save the flag as "isFlashBlinking".
        builder.setSingleChoiceItems(items, frequecyradiobtnvalue, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case 0:
                        frequecyradiobtnvalue = i;
                        isFlashBlinking1 = true;
                        preferences.edit().putBoolean("isFlashOn", isFlashOn).apply();
                        break;

                    case 1:
                        frequecyradiobtnvalue = i;
                        isFlashBlinking1 = false;
                        preferences.edit().putBoolean("isFlashOn", isFlashOn).apply();
                        break;
                }
            }
        });

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                serviceOn = true;
                // Calls startService only when no AlertService instance is running, so pressing Ok
                // again while it runs sends no further start request.
                if (getRunningServiceInfo(AlertService.class, getContext()) == null) {
                    Log.e("alertDialog", "onClick -> startService");
                    Intent myService = new Intent(getActivity(), AlertService.class);
                    getActivity().startService(myService);
                }
                preferences.edit().putBoolean("Serviceon", serviceOn).apply();
                dialogInterface.dismiss();
            }
        });
        builder.setCancelable(false);

        builder.show();
    }

    private void initializeApplicationConstants() {
        mThreshold1 = 8;
    }

    /**
     * Toggles the strobe from isFlashOn: when it is true (stopped) this starts the runner thread;
     * otherwise it stops the runner.
     */
    public static void callForHelp() {
        if (isFlashOn) {
            turnOffFlash();
        } else {
            turnOnFlash();
        }
    }

    // Keeps the on/off ratio while changing the period to match the new frequency.
    private void setSeekbarFreqProgress(int seekValue) {
        frequency = seekToFreq(seekValue);

        // seekToFreq never returns less than 0.1 Hz, so these guards only protect the divisions
        // below; a delayOn of 0 would make the ratio infinite.
        if (frequency <= 0) {
            frequency = 1;
        }

        if (runner.delayOn <= 0) {
            runner.delayOn = 1;
        }
        setTextFreq(frequency);

        // ratio / (1 + ratio) equals off / (on + off). For example, on 100 ms and off 300 ms give
        // a ratio of 3 and a dutyCycle of 0.75; at 2 Hz the period is 500 ms, so off becomes 375
        // ms and on becomes 125 ms.
        double ratio = runner.delayOff / runner.delayOn;
        double dutyCycle = ratio / (1 + ratio);
        double totalTime = 1000.0 / frequency;

        runner.delayOff = dutyCycle * totalTime;
        runner.delayOn = totalTime * (1 - dutyCycle);

        setTextSpeedOff(runner.delayOff);
        setTextSpeedOn(runner.delayOn);

        seekbarOff.setProgress(delayToSeek(runner.delayOff));
        seekbarOn.setProgress(delayToSeek(runner.delayOn));

    }

    private void setSeekbarOffProgress(int seekValue) {
        // Changing one delay leaves the other alone and works out the frequency again from their
        // sum, so the frequency arc follows the delay arcs.
        runner.delayOff = seekToDelay(seekValue);
        setTextSpeedOff(runner.delayOff);

        frequency = freqFromDelays(runner.delayOff, runner.delayOn);
        setTextFreq(frequency);
        seekbarFreq.setProgress(freqToSeek(frequency));
    }

    private void setSeekbarOnProgress(int seekValue) {
        runner.delayOn = seekToDelay(seekValue);
        setTextSpeedOn(runner.delayOn);

        frequency = freqFromDelays(runner.delayOff, runner.delayOn);
        setTextFreq(frequency);
        seekbarFreq.setProgress(freqToSeek(frequency));
    }

    private void setTextSpeedOff(double delay) {
        // String.format without a locale uses the default locale, so the decimal separator may be
        // a comma.
        textViewOff.setText(String.format("%.1f ms", delay));
    }

    private void setTextSpeedOn(double delay) {
        textViewOn.setText(String.format("%.1f ms", delay));
    }

    private void setTextFreq(double freq) {
        textViewFreq.setText(String.format("%.3f Hz", freq));
    }

    /**
     * Returns 0.0 for a non-positive period instead of dividing by it; freqToSeek then maps 0 to
     * position 0, since round(0) - 1 is clamped up from -1.
     */
    private double freqFromDelays(double delayOff, double delayOn) {
        double totalTime = (delayOff + delayOn);

        if (totalTime <= 0.0) {
            return 0.0;
        } else {
            return 1000.0 / totalTime;
        }
    }

    /**
     * Positions 0 to 9 give 0.1 to 1.0 Hz in 0.1 Hz steps, and positions from 10 up give whole
     * hertz: 5 gives 0.6 Hz, 10 gives 1 Hz and 50 gives 41 Hz.
     */
    private double seekToFreq(int in) {
        if(in < 0){
            in = 0;
        }
        double out;
        if (in <= 9) {
            out = 0.1 + in / 10.0;
        } else {
            out = in - 10 + 1;
        }
        return out;
    }

    private int freqToSeek(double freq) {
        int out;
        // Inverse of seekToFreq: 0.1-0.94 Hz map back to seek steps 0-8 in 0.1 Hz steps.
        if (freq <= 0.9400000000000000) {
            out = (int) Math.round(freq * 10) - 1;
        } else {
            // Above that bound, whole hertz map to position freq + 9, so 41 Hz gives 50 and 0.96
            // Hz rounds to 1 and gives 10; the result is then clamped to 0..maxSeekFreq.
            out = (int) Math.round(freq) + 9;
        }
        if(out < 0){
            out = 0;
        }
        if (out > maxSeekFreq) {
            out = maxSeekFreq;
        }
        return out;
    }

    /**
     * Delays up to 1000 ms map one to one; above that each position covers 100 ms, using integer
     * division, so 3050 ms gives 1000 + 2050 / 100 = 1020, and anything over 10000 ms clamps to
     * 1090.
     */
    private int delayToSeek(double delay) {
        int out;
        if (delay <= 1000) {
            out = (int) Math.round(delay);
        } else {
            out = 1000 + ((int) Math.round(delay) - 1000) / 100;
        }
        if(out < 0){
            out = 0;
        }
        if (out > maxSeekDelay) {
            out = maxSeekDelay;
        }
        return out;
    }

    /**
     * Inverse of delayToSeek: position 1020 gives 1000 + 20 * 100 = 3000 ms, and negative
     * positions are treated as 0.
     */
    private double seekToDelay(int in) {
        if(in < 0){
            in = 0;
        }
        double out;
        if (in <= 1000) {
            out = in;
        } else {
            out = 1000 + (in - 1000) * 100;
        }
        return out;
    }

    private void updateDisplay(String status, double frequency) {

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("AlertService-4", "onResume -> ");
        // Marks the app as open in "MyListPref"; onPause and onDestroy write false under the same
        // key.
        preferences.edit().putBoolean("isAppOpenOrNot", isAppOpenOrNot).apply();
        // Restores the blinking choice saved by onPause, and keeps the in-memory value when none
        // is stored.
        if (preferences.contains("isFlashBlinking")) {
            isFlashBlinking1 = preferences.getBoolean("isFlashBlinking", false);
        }
        // The switch icons follow whether AlertService is actually running, not the stored
        // Serviceon flag.
        if (getRunningServiceInfo(AlertService.class, getContext()) != null) {
            serviceOn = true;
            iv_off_switch.setVisibility(View.INVISIBLE);
            iv_on_switch.setVisibility(View.VISIBLE);
        } else {
            serviceOn = false;
            iv_off_switch.setVisibility(View.VISIBLE);
            iv_on_switch.setVisibility(View.INVISIBLE);
        }

    }

    private boolean serviceOn = false;

    @Override
    public void onStop() {
        // Stops the strobe whenever the screen leaves view, and shows and stores it as off.
        turnOnFlash();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Makes the same three writes as onPause; each uses its own editor and apply call, so they
        // are three separate asynchronous commits.
        preferences.edit().putBoolean("isFlashOn", isFlashOn).apply();
        preferences.edit().putBoolean("isFlashBlinking", isFlashBlinking1).apply();
        preferences.edit().putBoolean("isAppOpenOrNot", false).apply();
        Log.e("AlertService-5", "onDestroy -> FlashFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        preferences.edit().putBoolean("isFlashOn", isFlashOn).apply();
        preferences.edit().putBoolean("isFlashBlinking", isFlashBlinking1).apply();
        preferences.edit().putBoolean("isAppOpenOrNot", false).apply();
        Log.e("AlertService-6", "onPause -> FlashFragment");
    }

    /**
     * Scans the running services for one whose class name equals the name of serviceClass and
     * returns the first match, or null if there is none; callers treat null as "not running".
     */
    public static ActivityManager.RunningServiceInfo getRunningServiceInfo(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return service;
            }
        }
        return null;
    }
}
