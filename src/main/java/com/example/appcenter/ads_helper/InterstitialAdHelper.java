/*
 * Loads interstitial ads. The singleton keeps no state of its own. Each call to load builds a
 * fresh InterstitialAd for the interstitial_ad_id unit, forwards its loaded, failed and closed
 * callbacks to the caller's listener, and starts loading. The returned ad belongs to the caller.
 */
package com.example.appcenter.ads_helper;

import android.app.Activity;

import com.example.appcenter.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/** Loads interstitials for the ad unit in interstitial_ad_id and reports them to a listener. */
public class InterstitialAdHelper {

    private static InterstitialAdHelper instance;

    /**
     * synchronized makes concurrent first calls share one instance.
     */
    public static synchronized InterstitialAdHelper getInstance() {
        if (instance == null) {
            instance = new InterstitialAdHelper();
        }
        return instance;
    }

    /** Starts loading a new interstitial and returns it; the listener hears how it goes. */
    public InterstitialAd load(Activity activity, final onInterstitialAdListener listener) {
        InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getString(R.string.interstitial_ad_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                listener.onLoad();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The error code is dropped; the listener only learns that loading failed.
                listener.onFailed();
            }

            @Override
            public void onAdClosed() {
                listener.onClosed();
            }
        });
        // Loading is asynchronous, so the listener callbacks arrive after load has returned.
        interstitialAd.loadAd(new AdRequest.Builder().build());
        return interstitialAd;
    }

    public interface onInterstitialAdListener {
        void onLoad();

        void onFailed();

        void onClosed();
    }
}
