package com.alrelin.justsnow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v8.renderscript.RenderScript;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Yeffects' public calls on bitmaps of the test's own, checked on real pixels. */
@RunWith(RobolectricTestRunner.class)
public class YeffectsTest {

    static final int GREY = 0xFFC0C0C0;

    @Before
    public void noLayer() {
        Yeffects.bmpCurrentLayer = null;
    }

    static Bitmap filled(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    // Snow light on its left half, black on its right half.
    static Bitmap halfSnow(int side) {
        Bitmap bitmap = filled(side, side, Color.BLACK);
        for (int x = 0; x < side / 2; x++) {
            for (int y = 0; y < side; y++) {
                bitmap.setPixel(x, y, Color.WHITE);
            }
        }
        return bitmap;
    }

    static Bitmap tint(int gradient, int gRotation) {
        return Yeffects.applySnow(filled(40, 40, Color.BLACK), filled(40, 40, GREY), false, 0, 0,
                Color.RED, Color.BLUE, gradient, gRotation, 255, 0, 0, null);
    }

    static boolean reddish(int color) {
        return Color.red(color) > Color.blue(color) + 60;
    }

    static boolean bluish(int color) {
        return Color.blue(color) > Color.red(color) + 60;
    }

    @Test
    public void applySnowWithoutTintScreensTheSnowCentredOnThePhoto() {
        Bitmap snow = filled(40, 40, Color.BLACK);
        snow.setPixel(5, 15, Color.WHITE);
        Bitmap result = Yeffects.applySnow(filled(40, 20, Color.BLACK), snow, false, 0, -10, 0, 0, 0, 0, 255, 0, 0, null);
        assertEquals(40, result.getWidth());
        assertEquals(20, result.getHeight());
        assertEquals(Color.WHITE, result.getPixel(5, 5));
        assertEquals(Color.BLACK, result.getPixel(6, 5));

        Bitmap washed = Yeffects.applySnow(filled(40, 20, Color.BLACK), snow, false, 0, -10, 0, 0, 0, 0, 255, 128, 0, null);
        assertEquals(128, Color.red(washed.getPixel(30, 10)), 2);

        // The working size is the source's: a tall source keeps its lower part.
        Bitmap tall = filled(20, 40, Color.BLACK);
        tall.setPixel(10, 30, Color.WHITE);
        assertEquals(Color.WHITE, Yeffects.applySnow(filled(20, 40, Color.BLACK), tall, false, 0, 0, 0, 0, 0, 0, 255, 0, 0, null).getPixel(10, 30));
    }

    @Test
    public void applySnowTintsFlatRadialAndBand() {
        Bitmap flat = tint(0, 0);
        assertTrue(reddish(flat.getPixel(20, 20)) && Color.green(flat.getPixel(20, 20)) < 200);

        Bitmap radial = tint(1, 0);
        assertTrue(reddish(radial.getPixel(20, 20)));
        assertTrue(bluish(radial.getPixel(0, 0)));

        Bitmap band = tint(3, 0);
        assertTrue(reddish(band.getPixel(20, 20)));
        assertTrue(bluish(band.getPixel(20, 0)));
        assertTrue(bluish(band.getPixel(20, 39)));
    }

    @Test
    public void applySnowLinearGradientRunsInEachOfTheEightDirections() {
        // Where color1 starts and where color2 ends, for gRotation 0..7.
        int[][] from = {{20, 0}, {39, 0}, {39, 20}, {39, 39}, {20, 39}, {0, 39}, {0, 20}, {0, 0}};
        for (int direction = 0; direction < 8; direction++) {
            Bitmap linear = tint(2, direction);
            int[] start = from[direction];
            int[] end = from[(direction + 4) % 8];
            assertTrue("direction " + direction, reddish(linear.getPixel(start[0], start[1])));
            assertTrue("direction " + direction, bluish(linear.getPixel(end[0], end[1])));
        }
    }

    @Test
    public void applySnowBlursWithRadiusAndInParticleMode() {
        Bitmap sharp = Yeffects.applySnow(filled(40, 40, Color.BLACK), halfSnow(40), false, 0, 0, 0, 0, 0, 0, 255, 0, 0, null);
        assertEquals(255, Color.red(sharp.getPixel(19, 20)));
        assertEquals(0, Color.red(sharp.getPixel(20, 20)));

        RenderScript renderScript = RenderScript.create(RuntimeEnvironment.getApplication());
        Bitmap blurred = Yeffects.applySnow(filled(40, 40, Color.BLACK), halfSnow(40), false, 0, 0, 0, 0, 0, 0, 255, 0, 8, renderScript);
        assertTrue(Color.red(blurred.getPixel(19, 20)) < 220 && Color.red(blurred.getPixel(20, 20)) > 35);

        // Particle mode blurs at radius 25 even when rad is 0, over the photo's own size, with no offset.
        Bitmap particles = Yeffects.applySnow(filled(40, 40, Color.BLACK), halfSnow(40), true, -7, -7, 0, 0, 0, 0, 255, 0, 0,
                RenderScript.create(RuntimeEnvironment.getApplication()));
        assertTrue(Color.red(particles.getPixel(20, 20)) > 35 && Color.red(particles.getPixel(20, 20)) < 220);
        assertTrue(Color.red(particles.getPixel(1, 1)) > Color.red(particles.getPixel(38, 38)));
    }

    @Test
    public void mergeLayersDrawsTheKeptLayerUnderTheEffectAtEachOffset() {
        Yeffects.e_width = 40;
        Yeffects.e_height = 40;
        Bitmap square = filled(40, 40, Color.BLACK);
        square.setPixel(1, 11, Color.RED);
        Bitmap wide = filled(40, 20, Color.BLACK);
        wide.setPixel(1, 1, Color.RED);

        Yeffects.bmpCurrentLayer = square;
        assertEquals(Color.RED, Yeffects.mergeLayers(filled(40, 40, Color.BLACK), 0, -10, 255).getPixel(1, 11));
        // A non-square kept layer (particle mode) moves onto the square effect by (-sw, -sh).
        Yeffects.bmpCurrentLayer = wide;
        assertEquals(Color.RED, Yeffects.mergeLayers(filled(40, 40, Color.BLACK), 0, -10, 255).getPixel(1, 11));
        // A square kept layer moves onto a non-square effect by (sw, sh).
        Yeffects.bmpCurrentLayer = square;
        assertEquals(Color.RED, Yeffects.mergeLayers(filled(40, 20, Color.BLACK), 0, -10, 255).getPixel(1, 1));

        Bitmap screened = Yeffects.mergeLayers(filled(40, 40, 0xFF0000FF), 0, -10, 255);
        assertEquals(0xFFFF00FF, screened.getPixel(1, 11));
    }

    @Test
    public void particlesAndTheirPreview() {
        // Ten dots, each with a glow of radius 49 at most, light some of the black but not all of it.
        Bitmap dots = Yeffects.applyParticle(filled(400, 400, Color.WHITE), 4, 10);
        int lit = 0;
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                if (Color.red(dots.getPixel(x, y)) > 0) lit++;
            }
        }
        assertTrue(lit > 0 && lit < 400 * 400);

        Bitmap preview = Yeffects.previewParticles(5);
        assertEquals(Color.WHITE, preview.getPixel(200, 200));
        assertEquals(0, preview.getPixel(0, 0));
    }

    @Test
    public void applyMaskCoversRadialLinearAndBandAndInverts() {
        Bitmap radial = Yeffects.applyMask(filled(40, 40, Color.WHITE), 1, 0, 0, 10, false, 0);
        assertEquals(Color.BLACK, radial.getPixel(20, 20));
        assertTrue(Color.red(radial.getPixel(0, 0)) > 240);

        Bitmap inverted = Yeffects.applyMask(filled(40, 40, Color.WHITE), 1, 0, 0, 10, true, 0);
        assertTrue(Color.red(inverted.getPixel(20, 20)) > 240);
        assertEquals(Color.BLACK, inverted.getPixel(0, 0));

        Bitmap moved = Yeffects.applyMask(filled(40, 40, Color.WHITE), 1, 12, 0, 6, false, 0);
        assertEquals(Color.BLACK, moved.getPixel(32, 20));
        assertTrue(Color.red(moved.getPixel(20, 20)) > 240);

        Bitmap linear = Yeffects.applyMask(filled(40, 40, Color.WHITE), 2, 0, 0, 500, false, 0);
        assertTrue(Color.red(linear.getPixel(20, 0)) > 240);
        assertEquals(Color.BLACK, linear.getPixel(20, 39));

        Bitmap band = Yeffects.applyMask(filled(40, 40, Color.WHITE), 3, 0, 0, 250, false, 6);
        assertEquals(Color.BLACK, band.getPixel(20, 20));
        assertTrue(Color.red(band.getPixel(0, 20)) > 240);
        assertTrue(Color.red(band.getPixel(39, 20)) > 240);
    }

    @Test
    public void maskPreviewsMarkTheEdges() {
        Yeffects.applyBW(filled(60, 60, Color.BLACK), 0);
        Bitmap circle = Yeffects.previewMask(10, 0, 20);
        assertEquals(Color.WHITE, circle.getPixel(50, 30));
        assertEquals(0, circle.getPixel(40, 30));

        Bitmap line = Yeffects.previewMask2(10, 6);
        assertEquals(Color.WHITE, line.getPixel(10, 30));
        assertEquals(0, line.getPixel(40, 30));
        assertEquals(Color.WHITE, Yeffects.previewMask2(10, 7).getPixel(12, 12));

        Bitmap band = Yeffects.previewMask3(490, 0);
        assertEquals(Color.WHITE, band.getPixel(30, 10));
        assertEquals(Color.WHITE, band.getPixel(30, 50));
        assertEquals(0, band.getPixel(30, 30));
    }

    @Test
    public void applyBWDesaturatesByAlpha() {
        int grey = Yeffects.applyBW(filled(10, 10, 0xFFC03010), 0).getPixel(5, 5);
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
        assertEquals(0xFFC03010, Yeffects.applyBW(filled(10, 10, 0xFFC03010), 255).getPixel(5, 5));
    }

    @Test
    public void rotateAndResize() {
        Bitmap marked = filled(30, 10, Color.BLACK);
        marked.setPixel(0, 0, Color.WHITE);
        Bitmap turned = Yeffects.rotateBitmap(marked);
        assertEquals(10, turned.getWidth());
        assertEquals(Color.WHITE, turned.getPixel(9, 0));
        assertEquals(28, Yeffects.rotateFix(filled(20, 20, Color.BLACK), 45).getWidth(), 1);

        Bitmap wide = Yeffects.getResizedBitmap(filled(4000, 3000, Color.BLACK), 1000);
        assertEquals(1000, wide.getWidth());
        assertEquals(750, wide.getHeight());
        Bitmap tall = Yeffects.getResizedBitmap(filled(300, 400, Color.BLACK), 200);
        assertEquals(150, tall.getWidth());
        assertEquals(200, tall.getHeight());
        assertEquals(100, Yeffects.getResizedBitmap(filled(500, 500, Color.BLACK), 100).getHeight());
        assertEquals(50, Yeffects.getResizedBitmap(filled(50, 50, Color.BLACK), 100).getHeight());
        Bitmap small = filled(50, 40, Color.BLACK);
        assertSame(small, Yeffects.getResizedBitmap(small, 100));
        assertNull(Yeffects.getResizedBitmap(null, 100));
    }
}
