/*
 * Robolectric tests of the four siren screens. They check each screen's title and grid size. On
 * the bike screen, tile taps start a looping sound with a running frame animation, hand play over
 * to another tile and stop on a second tap. A back press then releases the player, stops the
 * animation, shows the interstitial and finishes the activity. The checks read the adapter's
 * public mediaPlayer and frameAnimation fields and the activity's private interstitial field by
 * name, so renaming any of them breaks this test.
 */
package com.calritor.flashlight.LED.torch.mobile.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calritor.flashlight.LED.torch.mobile.call.activity.BikeActivity;
import com.calritor.flashlight.LED.torch.mobile.call.activity.CarActivity;
import com.calritor.flashlight.LED.torch.mobile.call.activity.JeepActivity;
import com.calritor.flashlight.LED.torch.mobile.call.activity.SirenActivity;
import com.calritor.flashlight.LED.torch.mobile.call.adapter.BikeAdap;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

/** The siren screens: the grid, a tile's looped sound and animation, back and its interstitial. */
@RunWith(RobolectricTestRunner.class)
public class SirenActivityTest {

    /**
     * Runs before each test because Robolectric's shadow player needs media info for a data
     * source; without a provider, setting a siren file as the source fails instead of giving a
     * 2000 ms sound.
     */
    @Before
    public void giveSoundsALength() {
        // The device's player: every siren file opens as a two-second sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    private static String title(android.app.Activity activity) {
        return ((TextView) activity.findViewById(R.id.main_txt_app_name)).getText().toString();
    }

    @Test
    public void eachScreenNamesItselfAndListsItsSirens() {
        assertEquals("BIKE SIREN", title(Robolectric.setupActivity(BikeActivity.class)));
        assertEquals("CAR SIREN", title(Robolectric.setupActivity(CarActivity.class)));
        assertEquals("CAR JEEP", title(Robolectric.setupActivity(JeepActivity.class)));
        SirenActivity siren = Robolectric.setupActivity(SirenActivity.class);
        assertEquals("SIREN", title(siren));
        // The plain siren screen lists 4 sirens, against 6 on the bike screen below.
        assertEquals(4, ((RecyclerView) siren.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /**
     * Idles the main looper first so pending layout and rebinding have run;
     * findViewHolderForAdapterPosition gives null for a position not yet laid out, which would
     * throw on the next step.
     */
    private static View tile(RecyclerView grid, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the private field by name through reflection, so a rename makes getDeclaredField throw
     * NoSuchFieldException.
     */
    private static InterstitialAd interstitial(BikeActivity activity) throws Exception {
        Field field = BikeActivity.class.getDeclaredField("interstitial");
        field.setAccessible(true);
        return (InterstitialAd) field.get(activity);
    }

    @Test
    public void tileTapsPlayAndStopTheirSirenAndBackShowsTheAd() throws Exception {
        BikeActivity activity = Robolectric.setupActivity(BikeActivity.class);
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        BikeAdap adapter = (BikeAdap) grid.getAdapter();
        assertEquals(6, adapter.getItemCount());

        tile(grid, 0).findViewById(R.id.ivImage).performClick();
        // Fetched again after the click so the tile's rebinding has run before its pause icon and
        // animation are checked.
        View playing = tile(grid, 0);
        assertTrue(adapter.mediaPlayer.isPlaying());
        assertTrue(adapter.mediaPlayer.isLooping());
        assertEquals(View.VISIBLE, playing.findViewById(R.id.ivPause).getVisibility());
        assertTrue(((AnimationDrawable) ((ImageView) playing.findViewById(R.id.ivImage)).getDrawable()).isRunning());

        // Another tile takes over; a second tap on it stops it.
        tile(grid, 1).findViewById(R.id.ivImage).performClick();
        assertEquals(View.VISIBLE, tile(grid, 0).findViewById(R.id.ivPlay).getVisibility());
        assertEquals(View.VISIBLE, tile(grid, 1).findViewById(R.id.ivPause).getVisibility());
        tile(grid, 1).findViewById(R.id.ivImage).performClick();
        // After the second tap on the playing tile the adapter holds no player at all, not a
        // paused one.
        assertNull(adapter.mediaPlayer);
        assertEquals(View.VISIBLE, tile(grid, 1).findViewById(R.id.ivPlay).getVisibility());
        // Bound again, as when scrolled away and back, the stopped tile still shows play.
        adapter.notifyItemChanged(1);
        assertEquals(View.VISIBLE, tile(grid, 1).findViewById(R.id.ivPlay).getVisibility());

        tile(grid, 2).findViewById(R.id.ivImage).performClick();
        // Called only to idle the main looper: the stub interstitial sets loaded inside a posted
        // task, so without this isLoaded would still be false.
        tile(grid, 2);
        InterstitialAd ad = interstitial(activity);
        assertTrue(ad.isLoaded());
        activity.findViewById(R.id.main_iv_back).performClick();
        assertNull(adapter.mediaPlayer);
        assertFalse(adapter.frameAnimation.isRunning());
        // On a loaded ad the stub's show() clears loaded at once, so false here shows that back
        // called show() on the ad loaded above.
        assertFalse(ad.isLoaded());
        assertTrue(activity.isFinishing());
    }
}
