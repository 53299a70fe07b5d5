package com.calritor.flashlight.LED.torch.mobile.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.calritor.flashlight.LED.torch.mobile.call.Fragment.FlashFragment;
import com.calritor.flashlight.LED.torch.mobile.call.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsFlashTab() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Flashlight", ((TextView) activity.findViewById(R.id.main_txt_app_name)).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof FlashFragment);
    }
}
