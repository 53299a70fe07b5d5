/*
 * Holds app-wide static helpers for screen size, a clickable gift icon that shows an interstitial
 * ad, banner ad loading and RecyclerView spacing. The interstitial and its request live in static
 * fields shared by LoadAds, loadInterstialAd, requestNewInterstitial and loadGiftAd. LoadAds
 * creates the ad and starts its load, loadInterstialAd shows the gift icon once an ad is ready,
 * and a tap on the icon calls requestNewInterstitial to display it. Closing the ad starts the
 * cycle again through loadInterstialAd. mInterstitialAd must already be set, for example by
 * LoadAds, before loadGiftAd or loadInterstialAd run, since both call isLoaded on it.
 */
package com.calritor.flashlight.LED.torch.mobile.call.utils;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calritor.flashlight.LED.torch.mobile.call.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Share
{
    /**
     * Set only by getDisplaySize; it holds zero until that method has run once.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Shared interstitial; LoadAds replaces it with a new instance on every call, so any listener
     * set on an older instance no longer applies to the current one.
     */
    public static InterstitialAd mInterstitialAd;
    /**
     * Last request passed to mInterstitialAd.loadAd.
     */
    public static AdRequest ins_adRequest;

    /**
     * Reads the default display size in pixels into screenWidth and screenHeight; call again after
     * a rotation to refresh the values.
     */
    public static void getDisplaySize(Activity currentContext)
    {
        WindowManager wm = currentContext.getWindow().getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        Share.screenWidth = size.x;
        Share.screenHeight = size.y;
    }

    /**
     * Both views must exist in the activity's layout, and iv_blast's background must already be an
     * AnimationDrawable, or the casts below throw ClassCastException.
     */
    public static void loadGiftAd(final Activity activity) {
        final ImageView iv = activity.findViewById(R.id.main_iv_gift);
        final ImageView iv_blast = activity.findViewById(R.id.iv_blast);

        // The gift stays hidden until loadInterstialAd sees a loaded ad.
        iv.setVisibility(View.GONE);
        // Setting the filling animation list as the background is what makes the AnimationDrawable
        // cast on the next line valid.
        iv.setBackgroundResource(R.drawable.animation_list_filling);
        AnimationDrawable giftAnim = (AnimationDrawable)iv.getBackground();
        giftAnim.start();
        loadInterstialAd(iv,activity);
        // A tap hides the gift and plays the blast animation, then tries to show the ad.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv.setVisibility(View.GONE);
                iv_blast.setVisibility(View.VISIBLE);
                AnimationDrawable blastAnim = (AnimationDrawable) iv_blast.getBackground();
                blastAnim.start();
                // True only if an ad was loaded and show() did not throw; the listener is attached
                // after show() so that closing the ad can start the next load.
                if (Share.requestNewInterstitial()) {
                    // Every callback hides both views so neither stays on screen; only onAdClosed
                    // starts a new load.
                    Share.mInterstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            iv_blast.setVisibility(View.GONE);
                            iv.setVisibility(View.GONE);
                            // Reloading here lets the gift appear again once the next ad is ready.
                            Share.loadInterstialAd(iv,activity);
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            iv_blast.setVisibility(View.GONE);
                            iv.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            iv_blast.setVisibility(View.GONE);
                            iv.setVisibility(View.GONE);
                        }
                    });
                } else {
                    // No ad was ready, so the blast is hidden straight away.
                    iv_blast.setVisibility(View.GONE);
                    iv.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows iv at once if the current ad is loaded; otherwise it builds a fresh ad and shows iv
     * when that ad finishes loading.
     */
    public static void loadInterstialAd(final ImageView iv, final Activity activity)
    {
        if(mInterstitialAd.isLoaded())
        {
            iv.setVisibility(View.VISIBLE);
        }
        else{
            // Detaches the old listener before the old instance is dropped, so its callbacks no
            // longer change iv.
            mInterstitialAd.setAdListener(null);
            mInterstitialAd = null;
            ins_adRequest = null;
            // LoadAds assigns the new instance to mInterstitialAd and calls loadAd. The listener
            // set just below is therefore attached after loading has begun.
            Share.LoadAds(activity);
            mInterstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    iv.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    iv.setVisibility(View.GONE);
                    loadInterstialAd(iv,activity);
                }
            });
        }
    }

    /**
     * Gives every item the same inset on all four sides. With space 8, two neighbouring items sit
     * 16 pixels apart (8 + 8), and items at the list's edges sit 8 pixels from it.
     */
    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        /**
         * Offsets are set unconditionally, so the item's position and the list state have no
         * effect.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view,  RecyclerView   parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.top = space;
            outRect.right = space;
            outRect.bottom = space;
        }
    }

    /**
     * Shows the shared interstitial only if it has finished loading and returns whether show() was
     * called; it does not start a new load.
     */
    public static boolean requestNewInterstitial()
    {
        try {
            if(mInterstitialAd.isLoaded())
            {
                mInterstitialAd.show();
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }


    /**
     * Creates a new interstitial each call, so callers must attach listeners after calling this
     * method.
     */
    public static void LoadAds(Activity currenContext)
    {
        try
        {
            mInterstitialAd = new InterstitialAd(currenContext);

            // The ad unit id comes from a string resource, read through the application context.
            String ins_prop = currenContext.getApplicationContext().getResources().getString(R.string.interstitial_ad_id);
            mInterstitialAd.setAdUnitId(ins_prop);
            // Builds the request with a fixed set of test-device ids and keeps it in
            // ins_adRequest.
            ins_adRequest = new AdRequest.Builder()
                    .addTestDevice("13CFBC10315466E66546D84C21758348")
                    .addTestDevice("E1691DF07D2BAA3BBC446A05C0D3C382")
                    .addTestDevice("41C7500B51539A9F5CB0AD3B3A41AD16")
                    .addTestDevice("646FBA6DCE0A2D59552E7E72610DE593")
                    .addTestDevice("95B94B007F385721093A7BE695E48883")
                    .addTestDevice("F9701196F3115D65D5AFA961BDCE26EE")
                    .addTestDevice("6F5D756CCEE67B92F348F7D895B0B98F")
                    .addTestDevice("557715FD6DCC0A657495268D670050E3")
                    .addTestDevice("A7AECF43063412B5CCA58A5432CBB0FA")
                    .addTestDevice("786649AFBC9C50DABDBB1EF6A20E9DAA")
                    .addTestDevice("C48EA46B470B17C1F344B07BED318179")
                    .addTestDevice("56A97CB92682EF8B74475A240BF15B5D")
                    .addTestDevice("BE141496BC4055E2E7FB626069B35953")
                    .addTestDevice("74787213CBDC03CEFED445EF306E7E85")
                    .addTestDevice("BBC106D11EEBE0A936D497469F085C62")
                    .addTestDevice("E5C66857DC9A61C466D570475B2E8A23")
                    .addTestDevice("867F4054AA1317A05F43AD7DDFC9ADA6")
                    .addTestDevice("AC17DF86093EDE2F327F3061ED385AEF")
                    .addTestDevice("8681FBA75C1D70011FED35F833588AAA")
                    .addTestDevice("C48EA46B470B17C1F344B07BED318179")
                    .addTestDevice("517048997101BE4535828AC2360582C2")
                    .addTestDevice("8B3A16A31B8D393817AD36D20B3EE170")
                    .addTestDevice("1D9CCEBC52C9CF8A1F913821E781263D")
                    .addTestDevice("EBA06B4A59FC4CBAADE6BB3D468E9AF4")
                    .addTestDevice("CE4BF08FF7DD10A9C36F2F98AC55C13F")
                    .addTestDevice("BBC106D11EEBE0A936D497469F085C62")
                    .addTestDevice("DDC422D88ACF61BD81E9295F24402181")
                    .addTestDevice("B06AFB9BDE24C387721D9143CC3ECEF3")
                    .addTestDevice("BDC2B7568BE9BA30FFED6177A95D3FAF")
                    .addTestDevice("193CC0D6677ADA1AC83B2C7B04768599")
                    .addTestDevice("EBA06B4A59FC4CBAADE6BB3D468E9AF4")
                    .addTestDevice("2B787A56149F6D1E4612777A2FD67A30")
                    .addTestDevice("2C8962D317BCF6DA435127D7577A6A79")
                    .addTestDevice("47CC16F1279A00A160CF65D434EA3F89")
                    .addTestDevice("F5042E8D4D7BDEDD4BA7C92C38C45603")
                    .addTestDevice("D5B272E5EEBFFE74AB30FF7E0F5A981A")
                    .addTestDevice("9156A19A4E89AB727D6D17066B6A20E2")
                    .addTestDevice("426167820AF891CB1EF3FFB0A4E78A1E")
                    .addTestDevice("D0D5BC900B186ED9DA9BA4FE2B8B690F")
                    .addTestDevice("744175DDDACBD6BD8DE72ECE8301F456")
                    .addTestDevice("C033E40C14AEFB4B0AEC803526DF6943")
                    .addTestDevice("426167820AF891CB1EF3FFB0A4E78A1E")
                    .addTestDevice("AA792B3EDAFABF7ADC65850E0D1F8D70")
                    .addTestDevice("F33A5EC2FAD079E90BB74C340D50B76A")

                    .build();

            // Loading is asynchronous; isLoaded stays false until the SDK's onAdLoaded callback
            // fires. Any exception in this method is swallowed, leaving mInterstitialAd as
            // whatever was assigned before the failure.
            mInterstitialAd.loadAd(ins_adRequest);
        }
        catch(Exception e)
        {
        }
    }

    /**
     * currentContext is not used in the body; the AdView passed in both loads the ad and receives
     * the listener.
     */
    public static void loadAdsBanner(Activity currentContext, final AdView adView)
    {
        try
        {
            // Builds a new request on each call with its own list of test-device ids.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("13CFBC10315466E66546D84C21758348")
                    .addTestDevice("E1691DF07D2BAA3BBC446A05C0D3C382")
                    .addTestDevice("41C7500B51539A9F5CB0AD3B3A41AD16")
                    .addTestDevice("646FBA6DCE0A2D59552E7E72610DE593")
                    .addTestDevice("51DA1E0EF04EE367C6F04190042028AC")
                    .addTestDevice("F9701196F3115D65D5AFA961BDCE26EE")
                    .addTestDevice("FB18274CE95D76AD79CBA10F7B5EB865")
                    .addTestDevice("DA56B91EA3FE633E629FC72947269D6C")
                    .addTestDevice("A7AECF43063412B5CCA58A5432CBB0FA")
                    .addTestDevice("786649AFBC9C50DABDBB1EF6A20E9DAA")
                    .addTestDevice("2933DBE94C1A1995A585E3CFD633477E")
                    .addTestDevice("A359B2FA4882EE48CF647EB30D26E2D3")
                    .addTestDevice("BE141496BC4055E2E7FB626069B35953")
                    .addTestDevice("74787213CBDC03CEFED445EF306E7E85")
                    .addTestDevice("BBC106D11EEBE0A936D497469F085C62")
                    .addTestDevice("E5C66857DC9A61C466D570475B2E8A23")
                    .addTestDevice("399E196F9A4DF7D3C04C6B894470453E")
                    .addTestDevice("AC17DF86093EDE2F327F3061ED385AEF")
                    .addTestDevice("8681FBA75C1D70011FED35F833588AAA")
                    .addTestDevice("CF1C7A56F28447E37333F91589A9E56A")
                    .addTestDevice("517048997101BE4535828AC2360582C2")
                    .addTestDevice("8B3A16A31B8D393817AD36D20B3EE170")
                    .addTestDevice("08D163B23DF97F47322410A437FB763F")
                    .addTestDevice("F73FBEC01993C68054007761F556A05E")
                    .addTestDevice("CE4BF08FF7DD10A9C36F2F98AC55C13F")
                    .addTestDevice("BBC106D11EEBE0A936D497469F085C62")
                    .addTestDevice("DDC422D88ACF61BD81E9295F24402181")
                    .addTestDevice("B06AFB9BDE24C387721D9143CC3ECEF3")
                    .addTestDevice("E1691DF07D2BAA3BBC446A05C0D3C382")
                    .addTestDevice("358595BBB48D52E22049363A304A2687")
                    .addTestDevice("56A97CB92682EF8B74475A240BF15B5D")
                    .addTestDevice("744175DDDACBD6BD8DE72ECE8301F456")
                    .addTestDevice("4270DA34449208A1686EDC6451FA7644")
                    .addTestDevice("426167820AF891CB1EF3FFB0A4E78A1E")
                    .addTestDevice("D0D5BC900B186ED9DA9BA4FE2B8B690F")
                    .addTestDevice("744175DDDACBD6BD8DE72ECE8301F456")
                    .addTestDevice("C033E40C14AEFB4B0AEC803526DF6943")
                    .addTestDevice("426167820AF891CB1EF3FFB0A4E78A1E")
                    .addTestDevice("AA792B3EDAFABF7ADC65850E0D1F8D70")
                    .addTestDevice("F33A5EC2FAD079E90BB74C340D50B76A")

                    .build();

            // The listener is attached after loadAd is called, so visibility is updated by
            // whichever of the two callbacks below fires.
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // A failed banner is removed from the layout so it takes no space.
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Shows the banner only after its content has arrived.
                    adView.setVisibility(View.VISIBLE);
                }
            });
        }catch (Exception e){
            // Failures during request setup are logged, and the banner's visibility is left as it
            // was.
            e.printStackTrace();
        }
    }
}
