package com.alrelin.justsnow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void storesTheImageSizeWhenTheTouchEnds() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = activity.findViewById(R.id.tv_imageSize);
        assertEquals("\n\nImage size: 1500", size.getText().toString());

        SeekBar seek = activity.findViewById(R.id.seekImageSize);
        seek.setProgress(4);
        assertEquals(activity.getString(R.string.reload_image) + "\n\nImage size: 1920", size.getText().toString());
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(activity).getInt("resolution", 2));

        SettingActivity reopened = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("\n\nImage size: 1920", ((TextView) reopened.findViewById(R.id.tv_imageSize)).getText().toString());
        assertEquals(4, ((SeekBar) reopened.findViewById(R.id.seekImageSize)).getProgress());
    }

    @Test
    public void reportErrorStartsTheMailChooser() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("Version 2.3.1", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());

        activity.findViewById(R.id.b_reportError).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("support@mail.example", mail.getData().getSchemeSpecificPart());
        assertEquals("JustSnow 2.3.1", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
