package com.alrelin.justsnow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SecondActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    SecondActivity activity;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(SecondActivity.class).setup().get();
    }

    @Test
    public void opensPhotoAtSettingsSize() throws IOException {
        pick(3000, 2000);
        assertEquals(1500, activity.bmpResized.getWidth());
        assertEquals(1000, activity.bmpResized.getHeight());
        assertEquals(0, activity.sw1);
        assertEquals(-250, activity.sh1);
        assertTrue(bright(shown(100, 100)));
        assertTrue(!bright(shown(1400, 900)));
    }

    void pick(int width, int height) throws IOException {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF202040);
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        answer(Uri.fromFile(file));
    }

    void answer(Uri uri) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idle();
    }

    int shown(int x, int y) {
        return ((BitmapDrawable) activity.img.getDrawable()).getBitmap().getPixel(x, y);
    }

    static boolean bright(int color) {
        return Color.red(color) > 200 && Color.green(color) > 200 && Color.blue(color) > 200;
    }
}
