/*
 * Lists four sirens in a two-column grid via BikeAdap, with the same set-up order as JeepActivity:
 * the spacing decoration and ad requests come first, then the views, the grid and the back button.
 * The interstitial callbacks keep an ad request pending. Leaving by back or pause stops a playing
 * siren through the adapter's mediaPlayer and frameAnimation fields.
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

public class SirenActivity extends AppCompatActivity implements View.OnClickListener,
                                                                InterstitialAdHelper.onInterstitialAdListener
{
    private RecyclerView recyclerView;
    private ImageView main_iv_back,main_iv_gift,iv_blast;
    private TextView main_txt_app_name;
    /**
     * Each of the four arrays handed to BikeAdap has four entries in the same order, giving two
     * full grid rows; a new siren needs an entry in all four.
     */
    private int[] imageIDs = {R.drawable.ic_siren_indian, R.drawable.ic_siren_japan,R.drawable.ic_siren_itly, R.drawable.ic_siren_us};

    private String[] name = {"INDIAN SIREN", "JAPAN SIREN","ITLY SIREN", "US SIREN"};

    private int[] bikeAnim = {R.drawable.siren_indian,R.drawable.siren_japan,R.drawable.siren_itly,R.drawable.siren_us};

    private int[] sirenIds = {R.raw.police2,R.raw.police4,R.raw.police9,R.raw.police8};

    private RecyclerView.ItemDecoration itemDecoration;
    private BikeAdap bikeAdap;
    private SirenActivity activity;
    private InterstitialAd interstitial;
    /**
     * Guards interstitial.show() in onBackPressed; onLoad sets it, and onFailed and onClosed clear
     * it.
     */
    private boolean isInterstitialAdLoaded=false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bike);
        activity=SirenActivity.this;
        // The decoration must exist before initViewAction, which attaches it; the dimension is
        // cast down to whole pixels.
        itemDecoration = new Share.SpacesItemDecoration((int) getResources().getDimension(R.dimen._6sdp));
        Share.LoadAds(activity);
        // Passing this activity as listener routes the request's outcome to onLoad, onFailed or
        // onClosed below.
        interstitial = InterstitialAdHelper.getInstance().load(activity,this);
        initView();
        initViewAction();
        initViewListener();
    }

    private void initView()
    {
        recyclerView=findViewById(R.id.recyclerView);
        main_iv_back=findViewById(R.id.main_iv_back);
        main_iv_gift=findViewById(R.id.main_iv_gift);
        iv_blast=findViewById(R.id.iv_blast);
        main_txt_app_name=findViewById(R.id.main_txt_app_name);
    }

    private void initViewAction() {
        main_txt_app_name.setText("SIREN");
        Share.loadGiftAd(activity);
        Share.getDisplaySize(activity);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(activity,2);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(gridLayoutManager);
        SetAdept();

    }

    /**
     * Replaces the grid's adapter with a new one over the same arrays; used at start and again
     * after onPause stops a siren.
     */
    private void SetAdept()
    {
        bikeAdap = new BikeAdap(activity,imageIDs,name,sirenIds,bikeAnim);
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
        super.onBackPressed();

        // With no loaded ad yet, back just finishes the activity and no ad appears.
        if(isInterstitialAdLoaded)
        {
            interstitial.show();
        }

        // The null check comes first, so isPlaying is never called on a missing player; nulling
        // the field after release keeps later calls from reaching it.
        if (bikeAdap.mediaPlayer!=null && bikeAdap.mediaPlayer.isPlaying()){
            bikeAdap.mediaPlayer.stop();
            bikeAdap.mediaPlayer.release();
            bikeAdap.mediaPlayer=null;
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
        // Skipped when nothing is playing, so a paused or absent player leaves the adapter
        // untouched.
        if (bikeAdap.mediaPlayer!=null && bikeAdap.mediaPlayer.isPlaying()){
            bikeAdap.mediaPlayer.stop();
            bikeAdap.mediaPlayer.release();
            bikeAdap.mediaPlayer=null;
            bikeAdap.frameAnimation.stop();
            SetAdept();
        }
    }

    @Override
    public void onLoad()
    {
        isInterstitialAdLoaded=true;
    }

    @Override
    public void onFailed()
    {
        isInterstitialAdLoaded=false;
        // Requests again right away after a failure; the new ad object replaces the old one.
        interstitial=InterstitialAdHelper.getInstance().load(activity,this);
    }

    @Override
    public void onClosed()
    {
        isInterstitialAdLoaded=false;
        // After the shown ad closes, a new one is requested for the next back press.
        interstitial=InterstitialAdHelper.getInstance().load(activity,this);
    }
}
