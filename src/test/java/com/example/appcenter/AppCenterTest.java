/*
 * Robolectric tests of the more-apps screen against a local HTTP server, plus two ad tile adapters
 * tested on their own. The server is started before each test and stopped after it. The home page
 * test waits for the background load to fill the tabs, then checks the banner slider, the home
 * rows, a category's rows with their star images and the market links that taps open. The failure
 * test stops the server first and expects a toast and no tabs. Rows are checked by binding fresh
 * view holders, and opened apps by the intents the shadow activity records.
 */
package com.example.appcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.appcenter.activity.HomePageActivity;
import com.example.appcenter.adapter.DialogImageAdapter;
import com.example.appcenter.adapter.SplashAdAdapter;
import com.example.appcenter.model.AdModel;
import com.example.appcenter.widget.SliderLayout;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import appcenter.AppCenterServer;

/** The more-apps screen against the app-center stand-in server, and the ad tile adapters. */
@RunWith(RobolectricTestRunner.class)
public class AppCenterTest {

    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Serves the stubs/appcenter files on the loopback address at port 8089; if that port is
        // already in use, creating the server throws and the test fails before it runs.
        server = AppCenterServer.start(8089);
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the server at once, so the next test can bind the same port again.
        server.stop(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Binds one row of the list's adapter, as the list does when it shows that row. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        // Creates and binds a new holder instead of finding the shown one, so the row's views and
        // click listeners exist whatever the list has laid out.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Takes the oldest recorded intent off the shadow's queue, so each call sees the next
     * startActivity; it gives null when none is left.
     */
    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homePageShowsHomeAndEachCategoryFromTheServer() throws Exception {
        HomePageActivity activity = Robolectric.setupActivity(HomePageActivity.class);
        LinearLayout tabs = activity.findViewById(R.id.ll_tabs);
        // Polls for up to 500 rounds of 10 ms, about 5 s, idling the main looper each round so the
        // results of the background load reach the views.
        for (int i = 0; i < 500 && tabs.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, tabs.getChildCount());
        assertEquals("Tools", ((TextView) tabs.getChildAt(1)).getText().toString());

        // Home: the banners, then a row of up to three apps for each home category.
        RecyclerView list = activity.findViewById(R.id.rv_app_center);
        // 3 rows: the banner row at 0, then one row for each of two home categories.
        assertEquals(3, list.getAdapter().getItemCount());
        SliderLayout banners = row(list, 0).findViewById(R.id.banner_slider);
        String images = "http://appcenter-host.example/artwork_apps/assets/images/apps_center/";
        assertEquals(images + "banner_torch_plus.png", banners.getCurrentSlider().getUrl());
        // Moves the slider to its second banner so the following click targets that banner's link.
        banners.setCurrentPosition(1, false);
        assertEquals(images + "banner_night_lamp.png", banners.getCurrentSlider().getUrl());
        banners.getCurrentSlider().getView().performClick();
        assertEquals("market://details?id=com.example.nightlamp", nextStarted(activity).getDataString());
        View topApps = row(list, 1);
        assertEquals("Top Apps", text(topApps, R.id.tv_header_text));
        assertEquals("Room Light", text(topApps.findViewById(R.id.view3), R.id.tv_appname));
        // The third app slot of the second home row is gone because that category has fewer than
        // three apps.
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.view3).getVisibility());

        // A category: its first three apps, then one app a row with the star band of its rating.
        tabs.getChildAt(1).performClick();
        // After the tab tap the list has 7 rows: the three-app row at 1, then one app a row at
        // positions 2 to 6.
        assertEquals(7, list.getAdapter().getItemCount());
        View firstRow = row(list, 1);
        assertEquals("Compass", text(firstRow.findViewById(R.id.view22), R.id.tv_appname));
        // Expected star images for positions 2 to 6 in order; position p uses bands[p - 2], so
        // position 4 must show ic_char.
        int[] bands = {R.mipmap.ic_tran, R.mipmap.ic_sada_tran, R.mipmap.ic_char, R.mipmap.ic_sada_char, R.mipmap.ic_panch};
        for (int position = 2; position < 7; position++) {
            View app = row(list, position).findViewById(R.id.hori_view);
            ImageView star = app.findViewById(R.id.iv_star);
            assertEquals(bands[position - 2], shadowOf(star.getDrawable()).getCreatedFromResId());
        }
        assertEquals("Sound Meter", text(row(list, 2).findViewById(R.id.hori_view), R.id.tv_appname));

        firstRow.findViewById(R.id.view11).performClick();
        Intent open = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=com.example.magnifier", open.getDataString());
    }

    @Test
    public void homePageSaysSoWhenTheServerIsDown() throws Exception {
        // Stopped before the activity starts, so its load reaches no server and must take its
        // failure path.
        server.stop(0);
        HomePageActivity activity = Robolectric.setupActivity(HomePageActivity.class);
        // Same 5 s poll as above, ending here as soon as any toast appears.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not load the apps"));
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.ll_tabs)).getChildCount());
    }

    /**
     * One ad built from JSON with a name, a thumbnail URL on the test server and a market link.
     */
    private static AdModel ad() throws Exception {
        return new AdModel(new JSONObject()
                .put("name", "Torch Plus")
                .put("thumb_image", "http://127.0.0.1:8089/icon.png")
                .put("app_link", "market://details?id=com.example.torchplus"));
    }

    @Test
    public void dialogAdTileOpensItsApp() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        DialogImageAdapter adapter = new DialogImageAdapter(activity, Collections.singletonList(ad()));
        // A bare FrameLayout serves as the parent the holder is created for; it is never attached
        // to the activity.
        DialogImageAdapter.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals(1, adapter.getItemCount());
        // This adapter opens the app on a tap anywhere on the tile, while the splash adapter below
        // is tapped on its image.
        holder.itemView.performClick();
        assertEquals("market://details?id=com.example.torchplus", nextStarted(activity).getDataString());
    }

    @Test
    public void splashAdTileShowsItsNameAndOpensItsApp() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SplashAdAdapter adapter = new SplashAdAdapter(activity, Collections.singletonList(ad()));
        SplashAdAdapter.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals("Torch Plus", text(holder.itemView, R.id.tv_app_name));
        holder.itemView.findViewById(R.id.iv_ad_image).performClick();
        assertEquals("market://details?id=com.example.torchplus", nextStarted(activity).getDataString());
    }
}
