/*
 * Shows six jeep sirens in a two-column grid through BikeAdap, which is fed four arrays of icons,
 * labels, sound resources and animation drawables. onCreate sets up spacing and ad requests first,
 * then finds views, fills the grid and wires the back button, in that order because the later
 * steps use the views that initView finds. Back and pause stop any playing siren through the
 * adapter's mediaPlayer and frameAnimation fields.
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

public class JeepActivity extends AppCompatActivity implements View.OnClickListener,
                                                               InterstitialAdHelper.onInterstitialAdListener
{
    private RecyclerView recyclerView;
    private ImageView main_iv_back,main_iv_gift,iv_blast;
    private TextView main_txt_app_name;
    /**
     * The four arrays given to BikeAdap each hold six entries in matching order, so adding a siren
     * means editing all four.
     */
    private int[] imageIDs = {R.drawable.ic_jeep_indian, R.drawable.ic_jeep_japan,R.drawable.ic_jeep_itly,
            R.drawable.ic_jeep_us,R.drawable.ic_jeep_uk,R.drawable.ic_jeep_russia};

    private String[] name = {"INDIAN SIREN", "JAPAN SIREN","ITLY SIREN", "US SIREN","UK SIREN", "RUSSIA SIREN"};

    private int[] bikeAnim = {R.drawable.jeep_indian,R.drawable.jeep_japan,R.drawable.jeep_itly,R.drawable.jeep_us,
            R.drawable.jeep_uk,R.drawable.jeep_russia};

    private int[] sirenIds = {R.raw.police8,R.raw.police9,R.raw.police10,R.raw.police1,R.raw.police2,R.raw.police4};

    private RecyclerView.ItemDecoration itemDecoration;
    private BikeAdap bikeAdap;
    private JeepActivity activity;
    private InterstitialAd interstitial;
    /**
     * True only between onLoad and the next onFailed or onClosed; onBackPressed shows the
     * interstitial only while it holds.
     */
    private boolean isInterstitialAdLoaded=false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bike);
        activity=JeepActivity.this;
        // Built before initViewAction adds it to the grid; the int cast drops the fractional part
        // of the pixel dimension.
        itemDecoration = new Share.SpacesItemDecoration((int) getResources().getDimension(R.dimen._6sdp));
        Share.LoadAds(activity);
        // This activity is the listener, so onLoad, onFailed and onClosed report on this request;
        // the returned ad is kept for onBackPressed.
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
        main_txt_app_name.setText("CAR JEEP");
        Share.loadGiftAd(activity);
        Share.getDisplaySize(activity);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(activity,2);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(gridLayoutManager);
        SetAdept();

    }

    /**
     * Makes a new adapter and swaps it in; onPause calls it again after stopping playback, so the
     * grid is bound to a fresh adapter.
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
        if(isInterstitialAdLoaded)
        {
            interstitial.show();
        }

        // Only a player that exists and is playing gets stopped, released and set to null, and its
        // frame animation is stopped; the null keeps later checks away from the released player.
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
        if (bikeAdap.mediaPlayer!=null && bikeAdap.mediaPlayer.isPlaying()){
            bikeAdap.mediaPlayer.stop();
            bikeAdap.mediaPlayer.release();
            bikeAdap.mediaPlayer=null;
            bikeAdap.frameAnimation.stop();
            // The adapter is rebuilt only when a siren was stopped; otherwise the current one
            // stays.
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
        // A failed request is replaced at once, so the flag stays false until a later onLoad.
        interstitial=InterstitialAdHelper.getInstance().load(activity,this);
    }

    @Override
    public void onClosed()
    {
        isInterstitialAdLoaded=false;
        // Clears the flag so the shown ad is not offered again, and starts a new request.
        interstitial=InterstitialAdHelper.getInstance().load(activity,this);
    }
}
