/*
 * Hosts the home screen: a FrameLayout that swaps among siren, flash and color fragments as the
 * bottom navigation changes, starting on the flash fragment. The shared "MyListPref" preferences
 * hold an isAppOpenOrNot flag. It is set true only when the flash tab is picked, and false for the
 * other tabs or when onPause finds another app's activity on top. The more-apps button opens
 * HomePageActivity when a network is active and otherwise shows a toast.
 */
package com.calritor.flashlight.LED.torch.mobile.call.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calritor.flashlight.LED.torch.mobile.call.Fragment.ColorFragment;
import com.calritor.flashlight.LED.torch.mobile.call.Fragment.FlashFragment;
import com.calritor.flashlight.LED.torch.mobile.call.Fragment.SirenFragment;
import com.calritor.flashlight.LED.torch.mobile.call.R;
import com.calritor.flashlight.LED.torch.mobile.call.utils.Share;
import com.example.appcenter.activity.HomePageActivity;
import com.gauravk.bubblenavigation.BubbleNavigationLinearView;
import com.gauravk.bubblenavigation.listener.BubbleNavigationChangeListener;

import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener
{
    private FrameLayout main_content;
    private TextView main_txt_app_name;
    private BubbleNavigationLinearView bottom_navigation_view_linear;
    private ImageView main_iv_more_app,main_iv_gift,iv_blast;
    /**
     * Public and static, so it is reachable without an instance; it stays null until onCreate of a
     * MainActivity runs.
     */
    public static SharedPreferences preferences;
    private MainActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity=MainActivity.this;
        preferences = getSharedPreferences("MyListPref", MODE_PRIVATE);
        Share.LoadAds(activity);
        initView();
        initViewAction();
        initViewListener();
    }

    private void initView()
    {
        main_content=findViewById(R.id.main_content);
        main_txt_app_name=findViewById(R.id.main_txt_app_name);
        bottom_navigation_view_linear=findViewById(R.id.bottom_navigation_view_linear);
        main_iv_more_app=findViewById(R.id.main_iv_more_app);
        main_iv_gift=findViewById(R.id.main_iv_gift);
        iv_blast=findViewById(R.id.iv_blast);
    }

    private void initViewAction()
    {
        Share.loadGiftAd(activity);
        // The first fragment is shown directly, without touching isAppOpenOrNot; only tab changes
        // and onPause write the flag.
        fragmentTransaction(new FlashFragment());

        // Positions map to tabs as 0 siren, 1 flash and 2 color, and any other position does
        // nothing; each tap builds a new fragment instance rather than reusing the previous one.
        bottom_navigation_view_linear.setNavigationChangeListener((view, position) -> {
            switch(position)
            {
                case 0:
                    main_txt_app_name.setText("All Siren");
                    preferences.edit().putBoolean("isAppOpenOrNot",false).apply();
                    SirenFragment sirenFragment = new SirenFragment();
                    fragmentTransaction(sirenFragment);
                    overridePendingTransition(R.anim.right_in,R.anim.left_out);
                    break;
                case 1:
                    main_txt_app_name.setText(R.string.app_name);
                    preferences.edit().putBoolean("isAppOpenOrNot",true).apply();
                    FlashFragment flashFragment=new FlashFragment();
                    fragmentTransaction(flashFragment);
                    overridePendingTransition(R.anim.right_in,R.anim.left_out);
                    break;
                case 2:
                    main_txt_app_name.setText("Color");
                    preferences.edit().putBoolean("isAppOpenOrNot",false).apply();
                    ColorFragment colorFragment=new ColorFragment();
                    fragmentTransaction(colorFragment);
                    overridePendingTransition(R.anim.right_in,R.anim.left_out);
                    break;
            }
        });
    }

    private void initViewListener()
    {
        main_iv_more_app.setOnClickListener(this);
    }

    private void fragmentTransaction(Fragment fragment)
    {
        if (fragment != null) {
            try {
                // Popping with a null name and the inclusive flag clears the whole back stack, and
                // the replace below is not added to it, so back from any tab leaves the activity.
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                // commitAllowingStateLoss lets the swap go through even after state has been
                // saved, where commit would throw; any exception here is only printed.
                getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks at the single most recent task and returns true when its top activity belongs to
     * another package; an empty task list yields false.
     */
    public static boolean isApplicationSentToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Example: if the user switches to another app, the top task's package differs, so the
        // flag becomes false; if MainActivity is paused by HomePageActivity from this package, the
        // flag is left as it was.
        if (isApplicationSentToBackground(getApplicationContext())){
            preferences.edit().putBoolean("isAppOpenOrNot",false).apply();
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.main_iv_more_app:
                MoreApps();
                break;
        }
    }

    private void MoreApps()
    {
        if (isNetworkConnected()){
            startActivity(new Intent(activity,HomePageActivity.class));
        }
        else {
            Toast.makeText(activity,"Please turn on your internet connection to see our great apps.",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Counts any active network as connected, since only a null active network info returns false.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }
}
