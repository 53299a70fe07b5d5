/*
 * Runs Robolectric tests of MainActivity as the host screen. They cover the launch and its default
 * flash tab, the title and the app-open flag for each bottom-bar tab, and the more-apps button
 * with and without a network. They also cover the gift interstitial and its blast view, and the
 * intent each siren image starts. The helpers read the title, the fragment in main_content and the
 * stored "isAppOpenOrNot" flag. One helper prints the visible view tree.
 */
package com.calritor.flashlight.LED.torch.mobile.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calritor.flashlight.LED.torch.mobile.call.Fragment.ColorFragment;
import com.calritor.flashlight.LED.torch.mobile.call.Fragment.FlashFragment;
import com.calritor.flashlight.LED.torch.mobile.call.Fragment.SirenFragment;
import com.calritor.flashlight.LED.torch.mobile.call.activity.BikeActivity;
import com.calritor.flashlight.LED.torch.mobile.call.activity.CarActivity;
import com.calritor.flashlight.LED.torch.mobile.call.activity.JeepActivity;
import com.calritor.flashlight.LED.torch.mobile.call.activity.MainActivity;
import com.calritor.flashlight.LED.torch.mobile.call.activity.SirenActivity;
import com.calritor.flashlight.LED.torch.mobile.call.utils.Share;
import com.example.appcenter.activity.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The host screen: start, tabs, more apps, the gift ad and the siren list. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    private String title() {
        return ((TextView) activity.findViewById(R.id.main_txt_app_name)).getText().toString();
    }

    private Fragment shownFragment() {
        // This is whichever fragment the tab switch last placed in main_content.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    private void tab(int position) {
        ViewGroup bar = activity.findViewById(R.id.bottom_navigation_view_linear);
        bar.getChildAt(position).performClick();
        // Idling commits the posted fragment transaction before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean appOpenFlag() {
        // false is returned when the flag has never been stored.
        return MainActivity.preferences.getBoolean("isAppOpenOrNot", false);
    }

    /** The README's start command: launches the app as the launcher does and prints its screen. */
    @Test
    public void startShowsFlashTab() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher activity is taken from the manifest's launch intent rather than named
        // directly; the cast on the next line requires it to be MainActivity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        activity = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();

        // The output goes to standard output, one indented line per printed view.
        System.out.println("Screen of " + launcher.getSimpleName() + ", tab " + shownFragment().getClass().getSimpleName() + ":");
        printShown(activity.getWindow().getDecorView(), "  ");
        assertEquals("Flashlight", title());
        assertTrue(shownFragment() instanceof FlashFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_iv_gift).getVisibility());
    }

    private static void printShown(View view, String indent) {
        // isShown is false when the view or any ancestor is hidden, so whole hidden subtrees are
        // skipped.
        if (!view.isShown()) {
            return;
        }
        // Only views with an ID or text are printed; unnamed containers are still walked so their
        // children appear. View.NO_ID is -1, so getId() > 0 means the view has an ID.
        if (view.getId() > 0 || view instanceof TextView) {
            // getResourceEntryName gives the bare ID name without its package or type.
            String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println(indent + view.getClass().getSimpleName() + " " + name + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level adds two spaces to the indent.
                printShown(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    @Test
    public void bottomBarSwitchesTabsAndTheAppOpenFlag() {
        activity = Robolectric.setupActivity(MainActivity.class);
        // Tab 0 is the siren tab, 2 is colour and 1 is flash. The flag turns true only after the
        // flash tab is chosen.
        tab(0);
        assertEquals("All Siren", title());
        assertTrue(shownFragment() instanceof SirenFragment);
        assertFalse(appOpenFlag());
        tab(2);
        assertEquals("Color", title());
        assertTrue(shownFragment() instanceof ColorFragment);
        assertFalse(appOpenFlag());
        tab(1);
        assertEquals("Flashlight", title());
        assertTrue(shownFragment() instanceof FlashFragment);
        assertTrue(appOpenFlag());
    }

    @Test
    public void moreAppsOpensTheAppCenterOnlyWithANetwork() {
        activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.main_iv_more_app).performClick();
        // Robolectric's connectivity shadow starts with an active network, so this first click
        // starts the app center.
        assertEquals(HomePageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A null active network stands for being offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.main_iv_more_app).performClick();
        // getNextStartedActivity pops the queue, so null here means the second click started
        // nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals("Please turn on your internet connection to see our great apps.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void giftShowsTheLoadedInterstitialAndBannersLoad() {
        activity = Robolectric.setupActivity(MainActivity.class);
        View gift = activity.findViewById(R.id.main_iv_gift);
        assertEquals(View.VISIBLE, gift.getVisibility());
        // The interstitial has already finished loading once startup completes in this test
        // environment.
        assertTrue(Share.mInterstitialAd.isLoaded());
        assertEquals(View.VISIBLE, shownFragment().getView().findViewById(R.id.ad_view).getVisibility());

        gift.performClick();
        // Showing the ad uses it up, so it no longer reports loaded.
        assertFalse(Share.mInterstitialAd.isLoaded());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_blast).getVisibility());
        // Closing the ad hides the blast and loads the next one, which brings the gift back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.iv_blast).getVisibility());
        assertEquals(View.VISIBLE, gift.getVisibility());
    }

    @Test
    public void sirenListOpensEachSirenScreen() {
        activity = Robolectric.setupActivity(MainActivity.class);
        tab(0);
        // The two arrays are parallel: the image at position i must open the screen at position i.
        int[] images = {R.id.ivBike, R.id.ivCar, R.id.ivJeep, R.id.ivSiren};
        Class<?>[] screens = {BikeActivity.class, CarActivity.class, JeepActivity.class, SirenActivity.class};
        for (int i = 0; i < images.length; i++) {
            activity.findViewById(images[i]).performClick();
            // Each call pops one intent, so each click is checked against the intent it started.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
