package com.alrelin.justsnow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import billing.BillingStandIn;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen as a user drives it: the picker's answer is a photo made for the run (dark blue),
 * the effects are the placeholders snow1 (light upper-left triangle), snow2 (light disc at the lower
 * right). A 600x400 photo gets a 600x600 effect shifted up by 100.
 */
@RunWith(RobolectricTestRunner.class)
public class SecondActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    SecondActivity activity;

    @Before
    public void setUp() {
        Yeffects.bmpCurrentLayer = null;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(SecondActivity.class).setup().get();
    }

    @Test
    public void opensPhotosAtTheSettingsSize() throws IOException {
        pick(3000, 2000);
        assertEquals(1500, activity.bmpResized.getWidth());
        assertEquals(1000, activity.bmpResized.getHeight());
        assertEquals(0, activity.sw1);
        assertEquals(-250, activity.sh1);
        assertTrue(bright(shown(100, 100)));
        assertFalse(bright(shown(1400, 900)));

        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("resolution", 4).commit();
        shadowOf(activity).clickMenuItem(R.id.open);
        pick(2000, 3000);
        assertEquals(1280, activity.bmpResized.getWidth());
        assertEquals(1920, activity.bmpResized.getHeight());
        assertEquals(-320, activity.sw1);
        assertEquals(0, activity.sh1);
        assertTrue(bright(shown(100, 400)));
        assertFalse(bright(shown(1200, 1800)));
    }

    @Test
    public void refusesAFileThatIsNoImage() throws IOException {
        File text = folder.newFile("notes.txt");
        Files.write(text.toPath(), "no photo".getBytes());
        answer(Uri.fromFile(text));
        assertEquals(activity.getString(R.string.not_image), ShadowToast.getTextOfLatestToast());
        assertNull(activity.bmpResized);
    }

    @Test
    public void choosingAnEffectRendersIt() throws IOException {
        pick(600, 400);
        effect(1);
        assertEquals(R.drawable.snow2, activity.drawableResourceId);
        assertFalse(bright(shown(50, 50)));
        assertTrue(bright(shown(450, 350)));
    }

    @Test
    public void levelSetsTheOpacityUnlessARenderRuns() throws IOException {
        pick(600, 400);
        level(100);
        int dim = shown(50, 50);
        assertTrue(Color.red(dim) > 0x40 && Color.red(dim) < 200);

        activity.lProtect = true;
        level(255);
        assertEquals(dim, shown(50, 50));
    }

    @Test
    public void turnRotatesTheEffect() throws IOException {
        pick(600, 400);
        click(activity.rotate);
        assertEquals(90, activity.sangle);
        assertFalse(bright(shown(50, 50)));
        assertTrue(bright(shown(550, 50)));
    }

    @Test
    public void saveWritesTheResultAndSaysWhere() throws IOException {
        pick(600, 400);
        click(activity.fab);
        File[] saved = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        try (FileInputStream in = new FileInputStream(saved[0])) {
            assertEquals(600, BitmapFactory.decodeStream(in).getWidth());
        }
        assertEquals(activity.getString(R.string.saved) + saved[0].getPath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuOpensSettings() {
        shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).clickMenuItem(R.id.settings);
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void coloursTintTheTurnedEffectAndNoneKeepsTheTurn() throws IOException {
        pick(600, 400);
        click(activity.rotate);
        click(activity.setColor);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.colorPanel).getVisibility());

        color(1);
        assertTrue(Color.blue(shown(550, 50)) > 200 && Color.red(shown(550, 50)) < 120);
        color(2);
        assertTrue(Color.red(shown(550, 50)) > 200 && Color.blue(shown(550, 50)) < 120);
        color(8); // red on blue
        assertTrue(Color.blue(shown(550, 50)) > 200 && Color.red(shown(550, 50)) < 120);
        assertTrue(Color.red(shown(400, 150)) > 200 && Color.blue(shown(400, 150)) < 120);

        SeekBar hueBar = activity.findViewById(R.id.hueBar);
        hueBar.setProgress(120);
        shadowOf(hueBar).getOnSeekBarChangeListener().onStopTrackingTouch(hueBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(99, activity.colorPos);
        assertTrue(Color.green(shown(550, 50)) > 200 && Color.red(shown(550, 50)) < 120);

        color(0);
        assertTrue(bright(shown(550, 50)));
        assertFalse(bright(shown(50, 50)));
        level(254);
        assertTrue(bright(shown(550, 50)));
        assertFalse(bright(shown(50, 50)));
    }

    @Test
    public void okKeepsTheColourForTheNextEffect() throws IOException {
        pick(600, 400);
        color(1);
        click(activity.colorOk);
        assertEquals(View.GONE, activity.findViewById(R.id.colorPanel).getVisibility());
        effect(1);
        assertTrue(Color.blue(shown(450, 350)) > 200 && Color.red(shown(450, 350)) < 120);
    }

    @Test
    public void lockedColourStaysLockedWhileUnpaid() throws IOException {
        pick(600, 400);
        color(7);
        assertEquals(View.VISIBLE, activity.unlockBtn.getVisibility());
        assertEquals(View.GONE, activity.colorOk.getVisibility());
        click(activity.unlockBtn);
        assertFalse(activity.isPlus);
        assertEquals(activity.getString(R.string.not_bought), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.colorOk.getVisibility());

        BillingStandIn.setPaid(true);
        try {
            click(activity.unlockBtn);
            assertEquals(View.VISIBLE, activity.colorOk.getVisibility());
            assertEquals(View.GONE, activity.unlockBtn.getVisibility());
        } finally {
            BillingStandIn.setPaid(false);
        }
    }

    @Test
    public void maskHidesOneSideTurnsAndStaysAfterOk() throws IOException {
        pick(600, 400);
        click(activity.mask);
        mask(4);
        assertEquals(View.VISIBLE, activity.sizePanel.getVisibility());
        assertEquals(View.GONE, activity.rotateMask.getVisibility());

        mask(0); // left half
        assertEquals(View.VISIBLE, activity.rotateMask.getVisibility());
        assertFalse(bright(shown(50, 50)));
        assertTrue(bright(shown(400, 20)));
        click(activity.rotateMask); // top half
        assertFalse(bright(shown(400, 20)));
        assertTrue(bright(shown(50, 350)));

        click(activity.maskOk);
        assertEquals(View.GONE, activity.findViewById(R.id.maskPanel).getVisibility());
        level(250);
        assertFalse(bright(shown(400, 20)));
        assertTrue(bright(shown(50, 350)));
    }

    @Test
    public void layerStacksTheNextEffectAndRestoreDropsIt() throws IOException {
        pick(600, 400);
        assertTrue(menuItem(R.id.layer).isVisible());
        assertFalse(menuItem(R.id.restore).isVisible());
        shadowOf(activity).clickMenuItem(R.id.layer);
        assertTrue(menuItem(R.id.restore).isVisible());

        effect(1);
        assertTrue(bright(shown(50, 50)));
        assertTrue(bright(shown(450, 350)));

        shadowOf(activity).clickMenuItem(R.id.restore);
        assertFalse(menuItem(R.id.restore).isVisible());
        assertFalse(bright(shown(50, 50)));
        assertTrue(bright(shown(450, 350)));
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

    void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    void effect(int index) {
        click(((ViewGroup) activity.findViewById(R.id.effects)).getChildAt(index));
    }

    void color(int index) {
        click(((ViewGroup) activity.findViewById(R.id.colors)).getChildAt(index));
    }

    void mask(int index) {
        click(((ViewGroup) activity.findViewById(R.id.masks)).getChildAt(index));
    }

    void level(int level) {
        activity.seekBar.setProgress(level);
        shadowOf(Looper.getMainLooper()).idle();
    }

    MenuItem menuItem(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    int shown(int x, int y) {
        return ((BitmapDrawable) activity.img.getDrawable()).getBitmap().getPixel(x, y);
    }

    static boolean bright(int color) {
        return Color.red(color) > 200 && Color.green(color) > 200 && Color.blue(color) > 200;
    }
}
