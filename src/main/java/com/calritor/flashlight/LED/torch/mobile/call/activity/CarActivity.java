/*
 * Lists six car sirens in a two-column grid, reusing the bike screen's layout and BikeAdap with
 * car images, animations and sounds, and shows an interstitial when the user leaves. onCreate
 * requests the ad before Share.LoadAds, then finds the views, fills the grid and wires the back
 * button. The icon, label, sound and animation of one siren share an index across the four arrays.
 * onPause and onBackPressed stop a playing siren through the adapter's public mediaPlayer and
 * frameAnimation fields.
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

public class CarActivity extends AppCompatActivity  implements View.OnClickListener, InterstitialAdHelper.onInterstitialAdListener  {

    private ImageView main_iv_gift, main_iv_back;
    private TextView main_txt_app_name;
    private ImageView iv_blast;
    private RecyclerView recyclerView;
    private RecyclerView.ItemDecoration itemDecoration;
    private BikeAdap bikeAdap;

    private InterstitialAd interstitial;
    private boolean isInterstitialAdLoaded = false;

    /**
     * Index-aligned with name, bikeAnim and sirenIds; each array has six entries, and all four go
     * to BikeAdap together.
     */
    private int[] imageIDs = new int[] {
            R.drawable.ic_car_indian,
            R.drawable.ic_car_japan,
            R.drawable.ic_car_itly,
            R.drawable.ic_car_us,
            R.drawable.ic_car_uk,
            R.drawable.ic_car_russia
    };

    private String[] name = new String[] {
            "INDIAN SIREN",
            "JAPAN SIREN",
            "ITLY SIREN",
            "US SIREN",
            "UK SIREN",
            "RUSSIA SIREN"
    };

    /**
     * Car frame animations, passed to BikeAdap in the slot where the bike screen passes its bike
     * animations.
     */
    private int[] bikeAnim = new int[] {
            R.drawable.car_indian,
            R.drawable.car_japan,
            R.drawable.car_itly,
            R.drawable.car_us,
            R.drawable.car_uk,
            R.drawable.car_russia
    };

    /**
     * The car list starts with police10, then reuses five sounds the bike screen also plays,
     * shifted by one position: car index 1 is bike index 0.
     */
    private int[] sirenIds = new int[] {
            R.raw.police10,
            R.raw.police1,
            R.raw.police2,
            R.raw.police4,
            R.raw.police5,
            R.raw.police6
    };

     private CarActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the bike screen's layout, so initView looks up the view IDs that layout defines.
        setContentView(R.layout.activity_bike);

        activity =this;
        // The int cast truncates the dimension to whole pixels, so 15.75 becomes 15. The
        // decoration must exist before initViewAction adds it.
        itemDecoration = new Share.SpacesItemDecoration((int) getResources().getDimension(R.dimen._6sdp));
        interstitial = InterstitialAdHelper.getInstance().load(activity, this);
        Share.LoadAds(activity);
        initView();
        initViewAction();
        initViewListener();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        main_iv_back = findViewById(R.id.main_iv_back);
        main_iv_gift = findViewById(R.id.main_iv_gift);

        iv_blast = findViewById(R.id.iv_blast);
        main_txt_app_name = findViewById(R.id.main_txt_app_name);
    }

    private void initViewAction() {
        main_txt_app_name.setText("CAR SIREN");
        Share.loadGiftAd(activity);
        Share.getDisplaySize(activity);

        // Two columns put the six sirens in three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(gridLayoutManager);
        SetAdept();
    }

    /**
     * Builds a new adapter each time; onPause calls it again after stopping playback so the grid
     * starts afresh.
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
        // super.onBackPressed normally finishes the activity before the ad and the playback
        // cleanup below run.
        super.onBackPressed();
        if(isInterstitialAdLoaded) {
            interstitial.show();
        }
        // Only a playing player is stopped, released and cleared; one that exists but is not
        // playing keeps its resources.
        if (bikeAdap.mediaPlayer!=null
                && bikeAdap.mediaPlayer.isPlaying()) {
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
        // Same cleanup as on back, plus a rebuilt adapter, so the list is recreated from the
        // arrays.
        if (bikeAdap.mediaPlayer!=null
                && bikeAdap.mediaPlayer.isPlaying()) {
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
        // Marks the current ad as ready for the next back press.
        isInterstitialAdLoaded = true;
    }

    @Override
    public void onFailed() {
        isInterstitialAdLoaded = false;
        // Each failure asks the helper for a new ad right away.
        interstitial = InterstitialAdHelper.getInstance().load(activity, this);
    }

    @Override
    public void onClosed() {
        isInterstitialAdLoaded = false;
        // A closed interstitial cannot be shown again, so a new one is requested.
        interstitial = InterstitialAdHelper.getInstance().load(activity, this);
    }

//================== interstitial end =================


}
