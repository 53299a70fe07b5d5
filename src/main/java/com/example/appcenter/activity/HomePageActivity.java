/*
 * Shows the app-center screen. onCreate saves the screen size into Share and then starts
 * loadAppCenterData. A background thread downloads the JSON at app_center_url and parses its
 * "home" and "categories" arrays into CategoryModel lists. Back on the main thread, showData saves
 * both lists in Share and builds the tab row: "Home" first, then one tab per category. showTab
 * then activates one tab and gives the list a new AdsAdapter built from that tab's text. If the
 * download or parsing fails, the user sees a toast and no tabs are built.
 */
package com.example.appcenter.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.appcenter.R;
import com.example.appcenter.adapter.AdsAdapter;
import com.example.appcenter.model.CategoryModel;
import com.example.appcenter.utils.Share;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * The "more apps" screen: loads the app-center data from the server in app_center_url, then shows
 * a tab for Home and one for each category above the list of that tab's apps.
 */
public class HomePageActivity extends AppCompatActivity {

    private LinearLayout ll_tabs;
    private RecyclerView rv_app_center;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Adapters are created only in showTab, after the download, so these sizes are already set
        // when any adapter reads them.
        Share.width = metrics.widthPixels;
        Share.height = metrics.heightPixels;
        ll_tabs = findViewById(R.id.ll_tabs);
        rv_app_center = findViewById(R.id.rv_app_center);
        rv_app_center.setLayoutManager(new LinearLayoutManager(this));
        loadAppCenterData();
    }

    /** Downloads and reads the data off the main thread, then shows it on the main thread. */
    private void loadAppCenterData() {
        final String url = getString(R.string.app_center_url);
        new Thread(() -> {
            try {
                // A body that is not a JSON object, or that lacks the "home" or "categories" key,
                // throws JSONException and ends in the failure toast.
                JSONObject json = new JSONObject(download(url));
                final ArrayList<CategoryModel> home = categories(json.getJSONArray("home"));
                final ArrayList<CategoryModel> data = categories(json.getJSONArray("categories"));
                // Views may be touched only on the main thread, so the parsed lists are handed
                // back through runOnUiThread.
                runOnUiThread(() -> showData(home, data));
            } catch (IOException | JSONException e) {
                runOnUiThread(() -> Toast.makeText(HomePageActivity.this,
                        "Could not load the apps: " + e.getMessage(), Toast.LENGTH_SHORT).show());
            }
        }).start();
    }

    private static String download(String url) throws IOException {
        // try-with-resources closes the stream even when a read throws.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream and may fill less than the whole buffer, so only
            // the first n bytes are copied.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // The text is decoded once, after all bytes are collected, so a UTF-8 character split
            // across two reads is still joined correctly.
            return out.toString("UTF-8");
        }
    }

    private static ArrayList<CategoryModel> categories(JSONArray array) throws JSONException {
        ArrayList<CategoryModel> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // A single malformed entry throws and discards the whole list, not just that entry.
            list.add(new CategoryModel(array.getJSONObject(i)));
        }
        return list;
    }

    private void showData(ArrayList<CategoryModel> home, ArrayList<CategoryModel> data) {
        Share.al_app_center_home_data = home;
        Share.al_app_center_data = data;
        // Clearing the row first keeps tab indices starting at 0 if showData runs again.
        ll_tabs.removeAllViews();
        // Home is always at index 0, so category i of data sits at tab i + 1.
        addTab("Home");
        for (CategoryModel category : data) {
            addTab(category.getName());
        }
        showTab(0);
    }

    private void addTab(String name) {
        // The child count taken before addView is the new tab's own position; for example, after
        // Home the first category gets 1.
        final int index = ll_tabs.getChildCount();
        TextView tab = new TextView(this);
        tab.setText(name);
        tab.setTextColor(Color.WHITE);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(32, 0, 32, 0);
        tab.setBackgroundResource(R.drawable.tab_bg);
        tab.setOnClickListener(view -> showTab(index));
        ll_tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void showTab(int index) {
        for (int i = 0; i < ll_tabs.getChildCount(); i++) {
            // Only the chosen tab is activated and every other tab is cleared.
            ll_tabs.getChildAt(i).setActivated(i == index);
        }
        // The adapter receives the tab's visible text, such as "Home" or a category name, not its
        // index.
        String name = ((TextView) ll_tabs.getChildAt(index)).getText().toString();
        rv_app_center.setAdapter(new AdsAdapter(this, name));
    }
}
