/*
 * Lists six bike sirens in a two-column grid, plays the chosen one through BikeAdap, and shows an
 * interstitial ad when the user leaves. onCreate builds the spacing decoration and starts ad
 * loading, then finds the views, sets up the grid and adapter, and wires the back button. The four
 * arrays share indexes, so one index gives one siren's icon, label, sound and animation. onPause
 * and onBackPressed reach into the adapter's mediaPlayer and frameAnimation to stop a playing
 * siren.
 */
package com.calritor.flashlight.LED.torch.mobile.call.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calritor.flashlight.LED.torch.mobile.call.R;
import com.calritor.flashlight.LED.torch.mobile.call.adapter.BikeAdap;
import com.calritor.flashlight.LED.torch.mobile.call.utils.Share;
import com.example.appcenter.ads_helper.InterstitialAdHelper;
import com.google.android.gms.ads.InterstitialAd;

public class BikeActivity extends AppCompatActivity implements View.OnClickListener, InterstitialAdHelper.onInterstitialAdListener {

    private ImageView main_iv_gift, main_iv_back;
    private TextView main_txt_app_name;
    private ImageView iv_blast;
    private RecyclerView recyclerView;
    private RecyclerView.ItemDecoration itemDecoration;
    private BikeAdap bikeAdap;

    private InterstitialAd interstitial;
    private boolean isInterstitialAdLoaded = false;

    /**
     * Kept index-aligned with name, bikeAnim and sirenIds; each array has six entries, and
     * BikeAdap receives all four together.
     */
    private int[] imageIDs = new int[]{
            R.drawable.ic_bike_indian,
            R.drawable.ic_bike_japan,
            R.drawable.ic_bike_itly,
            R.drawable.ic_bike_us,
            R.drawable.ic_bike_uk,
            R.drawable.ic_bike_russia
    };

    private String[] name = new String[]{
            "INDIAN SIREN",
            "JAPAN SIREN",
            "ITLY SIREN",
            "US SIREN",
            "UK SIREN",
            "RUSSIA SIREN"
    };

    private int[] bikeAnim = new int[]{
            R.drawable.bike_indian,
            R.drawable.bike_japan,
            R.drawable.bike_itly,
            R.drawable.bike_us,
            R.drawable.bike_uk,
            R.drawable.bike_russia
    };

    private int[] sirenIds = new int[]{
            R.raw.police1,
            R.raw.police2,
            R.raw.police4,
            R.raw.police5,
            R.raw.police6,
            R.raw.police8
    };

    private BikeActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bike);

        activity = this;
        // Must exist before initViewAction adds it to the grid. The int cast truncates the
        // dimension to whole pixels, so 15.75 becomes 15.
        itemDecoration = new Share.SpacesItemDecoration((int) getResources().getDimension(R.dimen._6sdp));

        Share.LoadAds(activity);
        // The activity itself is the listener, so onLoad, onFailed and onClosed keep
        // isInterstitialAdLoaded in step with this ad.
        interstitial = InterstitialAdHelper.getInstance().load(activity, this);
        initView();
        initViewAction();
        initViewListener();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        main_iv_back = findViewById(R.id.main_iv_back);
        main_iv_gift = findViewById(R.id.main_iv_gift);
        main_txt_app_name = findViewById(R.id.main_txt_app_name);
        iv_blast = findViewById(R.id.iv_blast);
    }

    private void initViewAction() {
        main_txt_app_name.setText("BIKE SIREN");
        Share.loadGiftAd(activity);
        Share.getDisplaySize(activity);

        // Two columns put the six sirens in three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(gridLayoutManager);
        SetAdept();
    }

    /**
     * Replaces any earlier adapter with a new one built from the same arrays; onPause relies on
     * this to reset the grid.
     */
    private void SetAdept() {
        bikeAdap = new BikeAdap(activity, imageIDs, name, sirenIds, bikeAnim);
        recyclerView.setAdapter(bikeAdap);
    }

    private void initViewListener() {
        main_iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.main_iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first and normally finishes the activity; showing the ad and
        // stopping playback follow on the finishing activity.
        super.onBackPressed();
        // Shown only after onLoad reports a loaded ad; onClosed and onFailed clear the flag again.
        if (isInterstitialAdLoaded) {
            interstitial.show();
        }
        // Only a player that is playing is stopped, released and cleared along with its animation.
        // A player that exists but is paused is left as it is.
        if (bikeAdap.mediaPlayer != null && bikeAdap.mediaPlayer.isPlaying()) {
            bikeAdap.mediaPlayer.stop();
            bikeAdap.mediaPlayer.release();
            bikeAdap.mediaPlayer = null;
            bikeAdap.frameAnimation.stop();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops a playing siren and rebuilds the adapter from the arrays.
        if (bikeAdap.mediaPlayer != null && bikeAdap.mediaPlayer.isPlaying()) {
            bikeAdap.mediaPlayer.stop();
            bikeAdap.mediaPlayer.release();
            bikeAdap.mediaPlayer = null;
            bikeAdap.frameAnimation.stop();
            SetAdept();
        }

    }

    //============= interstitial start ===========================
    @Override
    public void onLoad() {
        isInterstitialAdLoaded = true;
    }

    @Override
    public void onFailed() {
        isInterstitialAdLoaded = false;
        // A failed load requests a new ad at once, so every failure leads to another attempt.
        interstitial = InterstitialAdHelper.getInstance().load(activity, this);
    }

    @Override
    public void onClosed() {
        isInterstitialAdLoaded = false;
        // An interstitial can be shown only once, so after it closes a fresh one is requested for
        // the next back press.
        interstitial = InterstitialAdHelper.getInstance().load(activity, this);
    }

//================== interstitial end =================


}
