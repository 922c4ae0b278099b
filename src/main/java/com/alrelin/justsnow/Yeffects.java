/*
 * Builds a snow-style effect with Android bitmaps and a few helpers that make and preview masks
 * and particles. applySnow can blur a source layer with RenderScript, tint it with a solid colour
 * or a gradient in OVERLAY mode, and pass it to mergeLayers, which screens it over
 * bmpCurrentLayer. The merged layer is stored in bmpNextLayer and screened onto a copy of the
 * original image. The class keeps shared state in static fields, so call order matters:
 * mergeLayers reads e_width/e_height, and the preview methods read width/height, so one of the
 * apply methods must run first. Each bitmap allocated inside a try block is retried as RGB_565 on
 * OutOfMemoryError.
 */
package com.alrelin.justsnow;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

import java.util.Random;

public class Yeffects {
    /**
     * Size of the last image given to applySnow, applyBW or applyParticle; the preview methods
     * draw at this size.
     */
    public static int width = 0;
    public static int height = 0;
    /**
     * Size of the effect layer, set by applySnow and applyMask; mergeLayers makes its output this
     * size, so a later applyMask call changes the size of the next merge.
     */
    public static int e_width = 0;
    public static int e_height = 0;
    /**
     * Layer that mergeLayers draws underneath the new layer; when it is null, only the new layer
     * ends up in the merge.
     */
    public static Bitmap bmpCurrentLayer = null;
    /**
     * Output of the last merge made by applySnow.
     */
    public static Bitmap bmpNextLayer = null;

    /**
     * Draws bmpCurrentLayer onto a new e_width x e_height bitmap and then draws bmpResult over it
     * in SCREEN mode at the given alpha (0-255). Screen brightens and never darkens, for example
     * two 50% greys give 75%. The method returns null if allocation fails with any exception other
     * than OutOfMemoryError.
     */
    public static Bitmap mergeLayers(Bitmap bmpResult, int sw, int sh, int alpha) {
        Bitmap bitmapResult = null;
        try {
            bitmapResult = Bitmap.createBitmap(e_width, e_height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError ex) {
            bitmapResult = Bitmap.createBitmap(e_width, e_height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmapResult;
        }

        Paint paint = new Paint();
        Canvas canvas = new Canvas(bitmapResult);

        if (bmpCurrentLayer != null) {
            // The offset depends on the shapes involved. Equal sizes, or two square bitmaps, align
            // at the origin. A non-square current layer is shifted by (-sw, -sh). A square current
            // layer under a non-square new layer is shifted by (+sw, +sh).
            if (bmpCurrentLayer.getWidth() == bmpResult.getWidth() && bmpCurrentLayer.getHeight() == bmpResult.getHeight()) {
                canvas.drawBitmap(bmpCurrentLayer, 0, 0, null);
            } else if (bmpCurrentLayer.getWidth() != bmpCurrentLayer.getHeight()) {
                canvas.drawBitmap(bmpCurrentLayer, -sw, -sh, null);
            } else if (bmpResult.getWidth() != bmpResult.getHeight()) {
                canvas.drawBitmap(bmpCurrentLayer, sw, sh, null);
            } else {
                canvas.drawBitmap(bmpCurrentLayer, 0, 0, null);
            }
        }

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        paint.setAlpha(alpha);
        // bmpResult is drawn at the origin without the sw/sh offset, so the offsets only move the
        // older layer relative to it.
        canvas.drawBitmap(bmpResult, 0, 0, paint);
        return bitmapResult;
    }

    /**
     * Rotates by 90 degrees, which is clockwise on screen. With filtering on, the result has width
     * and height swapped, for example 400x300 becomes 300x400.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Same as rotateBitmap but with any angle. For angles that are not multiples of 90, the output
     * grows to hold the rotated bounding box.
     */
    public static Bitmap rotateFix(Bitmap bitmap, int degree) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Matrix mtx = new Matrix();
        mtx.postRotate(degree);

        return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
    }


    /**
     * Shrinks the longer side to maxSize and keeps the aspect ratio. For example, 4000x3000 with
     * maxSize 1000 gives ratio 1.333, width 1000 and height (int)(1000/1.333) = 750. A non-square
     * bitmap smaller than maxSize is returned unchanged, and null returns null.
     */
    public static Bitmap getResizedBitmap(Bitmap bitmap, int maxSize) {
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float bitmapRatio = (float) width / (float) height;
            if (width > height) {
                if (width >= maxSize) {
                    width = maxSize;
                    // The int cast truncates, so the derived side can be one pixel short of the
                    // exact ratio.
                    height = (int) (width / bitmapRatio);
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                }
            } else if (height > width) {
                if (height >= maxSize) {
                    height = maxSize;
                    width = (int) (height * bitmapRatio);
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                }
            } else {
                // For a square input, anything within maxSize is rescaled to its own size, and
                // anything larger becomes maxSize x maxSize.
                if (width <= maxSize && height <= maxSize) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                } else {
                    bitmap = Bitmap.createScaledBitmap(bitmap, maxSize, maxSize, true);
                }
            }
        }
        return bitmap;
    }

    /**
     * Returns a bitmap the size of bitmapOrg: the original with the tinted, merged effect screened
     * over it. bgFill and alpha are 0-255 alpha values, rad is the blur radius (0 skips the blur),
     * gradient picks solid/radial/linear/three-stop, and gRotation picks the linear direction. The
     * method may return null if allocation fails, and it destroys the RenderScript context it is
     * given.
     */
    public static Bitmap applySnow(Bitmap bitmapOrg, Bitmap bitmapSrc, boolean particles, int sw, int sh, int color1, int color2, int gradient, int gRotation, int alpha, int bgFill, int rad, RenderScript renderScript) {
        width = bitmapOrg.getWidth();
        height = bitmapOrg.getHeight();
        int centerX = width / 2;
        int centerY = height / 2;
        Bitmap bitmapColor;
        Bitmap bitmapFill;
        Bitmap bitmapResult;
        Bitmap bitmapBlur;
        // Without particles, the effect layer takes bitmapSrc's size and the radial centre moves
        // to its middle. In particle mode, the layer matches the original and is always blurred at
        // radius 25, the largest radius ScriptIntrinsicBlur accepts.
        if (!particles) {
            e_width = bitmapSrc.getWidth();
            e_height = bitmapSrc.getHeight();
            centerX = e_width / 2;
            centerY = e_height / 2;
        } else {
            rad = 25;
            e_width = width;
            e_height = height;
        }

        try {
            bitmapColor = Bitmap.createBitmap(e_width, e_height, Bitmap.Config.ARGB_8888);
            bitmapFill = Bitmap.createBitmap(e_width, e_height, Bitmap.Config.ARGB_8888);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError ex) {
            bitmapColor = Bitmap.createBitmap(e_width, e_height, Bitmap.Config.RGB_565);
            bitmapFill = Bitmap.createBitmap(e_width, e_height, Bitmap.Config.RGB_565);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        if (rad != 0) {
            try {
                bitmapBlur = Bitmap.createBitmap(e_width, e_height, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError ex) {
                bitmapBlur = Bitmap.createBitmap(e_width, e_height, Bitmap.Config.RGB_565);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            // The blur reads bitmapSrc and writes bitmapBlur through two Allocations; copyTo moves
            // the result back into the bitmap before it replaces bitmapSrc.
            final Allocation input = Allocation.createFromBitmap(renderScript, bitmapSrc);
            final Allocation output = Allocation.createFromBitmap(renderScript, bitmapBlur);

            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            script.setInput(input);
            script.setRadius(rad);
            script.forEach(output);

            output.copyTo(bitmapBlur);
            bitmapSrc = bitmapBlur;
            // The caller's RenderScript context is destroyed here, so the caller must not reuse it
            // after a blurred call.
            renderScript.destroy();
        }

        Paint paint = new Paint();
        Canvas canvasFill;

        // Prepares a solid white layer and leaves its alpha on the paint for the next draw that
        // uses bitmapFill. When bgFill is 0 the fill stays transparent.
        if (bgFill != 0) {
            canvasFill = new Canvas(bitmapFill);
            canvasFill.drawColor(Color.WHITE);
            paint.setAlpha(bgFill);
        }


        Canvas canvasResult = new Canvas(bitmapResult);
        // The original goes down first so the effect can be screened over it at the end.
        canvasResult.drawBitmap(bitmapOrg, 0, 0, null);

        if (color1 != 0) {
            Canvas canvasColor = new Canvas(bitmapColor);
            canvasColor.drawBitmap(bitmapSrc, 0, 0, null);
            if (bgFill != 0) {
                // The white wash goes on before the tint, so the tint is applied to the whitened
                // layer; reset clears the alpha so it does not carry over to the gradient paint.
                canvasColor.drawBitmap(bitmapFill, 0, 0, paint);
                paint.reset();
            }

            if (gradient == 0) {
                canvasColor.drawColor(color1, PorterDuff.Mode.OVERLAY);
            } else {

                if (gradient == 1) {
                    // The radial tint is centred on the effect layer, has radius half its width,
                    // and holds color2 past that radius because of CLAMP.
                    RadialGradient radialGradientShader = new RadialGradient(centerX, centerY, e_width / 2, color1, color2, Shader.TileMode.CLAMP);
                    paint.setShader(radialGradientShader);
                } else {
                    // These are the start (wb,hb) and end (we,he) of the linear gradient. Even
                    // cases run along one axis: 0 top to bottom, 2 right to left, 4 bottom to top,
                    // 6 left to right. Odd cases run corner to corner: 1 top-right to bottom-left,
                    // 3 bottom-right to top-left, 5 bottom-left to top-right, 7 top-left to
                    // bottom-right. Any other value keeps the defaults, which match case 7.
                    int wb = 0, hb = 0, we = e_width, he = e_height;

                    switch (gRotation) {
                        case 0:
                            wb = 0;
                            hb = 0;
                            we = 0;
                            he = e_height;
                            break;

                        case 1:
                            wb = e_width;
                            hb = 0;
                            we = 0;
                            he = e_height;
                            break;

                        case 2:
                            wb = e_width;
                            hb = 0;
                            we = 0;
                            he = 0;
                            break;

                        case 3:
                            wb = e_width;
                            hb = e_height;
                            we = 0;
                            he = 0;
                            break;

                        case 4:
                            wb = 0;
                            hb = e_height;
                            we = 0;
                            he = 0;
                            break;

                        case 5:
                            wb = 0;
                            hb = e_height;
                            we = e_width;
                            he = 0;
                            break;

                        case 6:
                            wb = 0;
                            hb = 0;
                            we = e_width;
                            he = 0;
                            break;

                        case 7:
                            wb = 0;
                            hb = 0;
                            we = e_width;
                            he = e_height;
                            break;
                    }

                    if (gradient == 2) {
                        LinearGradient linearGradientShader = new LinearGradient(wb, hb, we, he, color1, color2, Shader.TileMode.MIRROR);
                        paint.setShader(linearGradientShader);
                    } else {
                        // The three-stop gradient puts color1 in the middle of the line and color2
                        // at both ends. MIRROR reflects the pattern past the endpoints.
                        LinearGradient shader = new LinearGradient(wb, hb, we, he,
                                new int[]{
                                        color2,
                                        color1,
                                        color2
                                },
                                new float[]{
                                        0, 0.5f, 1
                                },
                                Shader.TileMode.MIRROR);
                        paint.setShader(shader);
                    }
                }

                // drawPaint fills the whole layer, and OVERLAY blends the shader colour into the
                // snow so that its light and dark areas stay visible.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
                canvasColor.drawPaint(paint);
                paint.reset();
            }

        } else {
            // When there is no tint, the blurred source is used as it is, and the white wash goes
            // straight onto the result at bgFill alpha instead of onto the effect layer.
            bitmapColor = bitmapSrc;
            paint.reset();
            paint.setAlpha(bgFill);
            canvasResult.drawBitmap(bitmapFill, 0, 0, paint);
            paint.reset();
        }

        // Merges the new effect with the previous layer. mergeLayers relies on e_width/e_height,
        // which were set above.
        bmpNextLayer = mergeLayers(bitmapColor, sw, sh, alpha);
        // In particle mode the effect is already the original's size, so it is not offset.
        if (particles) {
            sw = 0;
            sh = 0;
        }
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        canvasResult.drawBitmap(bmpNextLayer, sw, sh, paint);

        return bitmapResult;
    }

    /**
     * Draws a fully desaturated copy, then draws the original over it at alpha intSat. 0 leaves it
     * grey, 255 restores full colour, and 128 gives about half saturation. Sets width/height for
     * the preview methods, and returns null if allocation fails with any exception other than
     * OutOfMemoryError.
     */
    public static Bitmap applyBW(Bitmap bitmapSrc, int intSat) {
        width = bitmapSrc.getWidth();
        height = bitmapSrc.getHeight();
        Bitmap bitmap;

        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError ex) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        Canvas canvasResult = new Canvas(bitmap);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(filter);
        canvasResult.drawBitmap(bitmapSrc, 0, 0, paint);
        paint.reset();
        paint.setAlpha(intSat);
        canvasResult.drawBitmap(bitmapSrc, 0, 0, paint);
        return bitmap;
    }

    /**
     * Builds an overlay in bitmapResult that is opaque black where the mask is "in" and
     * transparent where it is "out", then draws it over a copy of bitmapSrc, so black covers the
     * source and transparent areas leave it visible. inversion swaps the two. The method sets
     * e_width/e_height, and returns null if allocation fails with any exception other than
     * OutOfMemoryError.
     */
    public static Bitmap applyMask(Bitmap bitmapSrc, int mask, int factorX, int factorY, int size, boolean inversion, int rotation) {
        e_width = bitmapSrc.getWidth();
        e_height = bitmapSrc.getHeight();
        Bitmap bitmapResult;
        Bitmap bitmap1 = null;
        // factorX/factorY move the radial centre away from the middle of the image.
        int centerX = (e_width / 2) + factorX;
        int centerY = (e_height / 2) + factorY;
        int color_out = 0x00000000;
        int color_in = 0xff000000;

        try {
            bitmapResult = Bitmap.createBitmap(e_width, e_height, Bitmap.Config.ARGB_8888);
            bitmap1 = Bitmap.createBitmap(e_width, e_height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError ex) {
            bitmapResult = Bitmap.createBitmap(e_width, e_height, Bitmap.Config.RGB_565);
            bitmap1 = Bitmap.createBitmap(e_width, e_height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmap1;
        }

        Canvas canvas = new Canvas(bitmapResult);
        Paint paint = new Paint();

        if (inversion) {
            int tmp = color_out;
            color_out = color_in;
            color_in = tmp;
        }

        // Radial mask: fully "in" out to size/2, fading to "out" at radius size. Beyond that,
        // CLAMP keeps it "out".
        if (mask == 1) {
            RadialGradient radialGradientShader = new RadialGradient(centerX, centerY, size, new int[]{
                    color_in,
                    color_in,
                    color_out
            }, new float[]{
                    0, 0.5f, 1
            }, Shader.TileMode.CLAMP);
            paint.setShader(radialGradientShader);
            canvas.drawPaint(paint);
        } else {

            // The start and end points follow the same rotation table as the linear tint in
            // applySnow.
            int wb = 0, hb = 0, we = e_width, he = e_height;
            switch (rotation) {
                case 0:
                    wb = 0;
                    hb = 0;
                    we = 0;
                    he = e_height;
                    break;

                case 1:
                    wb = e_width;
                    hb = 0;
                    we = 0;
                    he = e_height;
                    break;

                case 2:
                    wb = e_width;
                    hb = 0;
                    we = 0;
                    he = 0;
                    break;

                case 3:
                    wb = e_width;
                    hb = e_height;
                    we = 0;
                    he = 0;
                    break;

                case 4:
                    wb = 0;
                    hb = e_height;
                    we = 0;
                    he = 0;
                    break;

                case 5:
                    wb = 0;
                    hb = e_height;
                    we = e_width;
                    he = 0;
                    break;

                case 6:
                    wb = 0;
                    hb = 0;
                    we = e_width;
                    he = 0;
                    break;

                case 7:
                    wb = 0;
                    hb = 0;
                    we = e_width;
                    he = e_height;
                    break;
            }

            if (mask == 2) {
                // One-sided fade: "out" at the start point, reaching "in" at 0.001*size of the
                // line length, so size 300 finishes the fade at 30%. MIRROR reflects the pattern
                // past the endpoints.
                LinearGradient shader = new LinearGradient(wb, hb, we, he, new int[]{
                        color_out,
                        color_in
                }, new float[]{
                        0, 0.001f * size
                }, Shader.TileMode.MIRROR);
                paint.setShader(shader);
            } else {
                // Centred band: "in" between 0.5 ± 0.001*size of the line and fading to "out" at
                // both ends. For example, size 200 gives a solid band from 30% to 70%.
                LinearGradient shader = new LinearGradient(wb, hb, we, he, new int[]{
                        color_out,
                        color_in,
                        color_in,
                        color_out
                }, new float[]{
                        0, 0.5f - 0.001f * size, 0.5f + 0.001f * size, 1
                }, Shader.TileMode.MIRROR);
                paint.setShader(shader);
            }
            canvas.drawPaint(paint);
        }

        paint.reset();
        Canvas canvas1 = new Canvas(bitmap1);
        canvas1.drawBitmap(bitmapSrc, 0, 0, null);
        // The mask is drawn with default source-over blending, so its alpha alone decides how much
        // of the source shows through.
        canvas1.drawBitmap(bitmapResult, 0, 0, null);
        return bitmap1;
    }

    /**
     * Draws a given number of glowing white dots at random positions on a black bitmap the size of
     * bitmapOrg. Each dot gets a random alpha (0-254), a shadow glow radius (0-49) and a radius
     * below size. Sets width/height, and returns null if allocation fails with any exception other
     * than OutOfMemoryError.
     */
    public static Bitmap applyParticle(Bitmap bitmapOrg, int size, int number) {
        width = bitmapOrg.getWidth();
        height = bitmapOrg.getHeight();
        Bitmap bitmap = null;

        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError ex) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmap;
        }

        // Random.nextInt needs a positive bound, so size is kept at least 1. With size 1, every
        // radius is 0.
        if (size < 1) {
            size = 1;
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);

        Random random = new Random();

        Paint paintPRTC = new Paint();
        paintPRTC.setColor(Color.WHITE);
        // If number is zero or less, only the black background is returned.
        for (int i = 0; i < number; i++) {
            paintPRTC.setAlpha(random.nextInt(255));
            paintPRTC.setShadowLayer(random.nextInt(50), 0, 0, Color.WHITE);
            canvas.drawCircle(random.nextInt(width), random.nextInt(height), random.nextInt(size), paintPRTC);
        }
        return bitmap;
    }

    /**
     * Draws one filled white circle of radius size (at least 1) in the centre of a transparent
     * bitmap. It uses the width/height from the last apply call.
     */
    public static Bitmap previewParticles(int size) {
        int centerX = width / 2;
        int centerY = height / 2;
        Bitmap bitmap = null;

        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError ex) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmap;
        }

        if (size < 1) {
            size = 1;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawCircle(centerX, centerY, size, paint);
        return bitmap;
    }

    /**
     * Outlines the radial mask of applyMask. Radius size/2, with integer division, is where that
     * mask stops being fully "in" for the same size. The centre uses width/height, not
     * e_width/e_height, shifted by factorX/factorY.
     */
    public static Bitmap previewMask(int factorX, int factorY, int size) {
        int centerX = (width / 2) + factorX;
        int centerY = (height / 2) + factorY;
        Bitmap bitmap = null;

        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError ex) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmap;
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(15f);

        // The stroke is 15 px wide and centred on the radius, so it reaches 7.5 px to each side of
        // the edge.
        canvas.drawCircle(centerX, centerY, (size / 2), paint);
        return bitmap;
    }

    /**
     * Marks the edge of the one-sided mask. Even rotations draw a line size pixels in from one
     * side: 0 top, 2 right, 4 bottom, 6 left. Odd rotations draw a circle of radius size*1.75
     * around a corner. For example, size 100 with rotation 1 gives a 175 px circle at the
     * top-right corner. Any other rotation returns a blank transparent bitmap.
     */
    public static Bitmap previewMask2(int size, int rotation) {
        Bitmap bitmapResult = null;

        try {
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError ex) {
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmapResult;
        }

        Canvas canvas = new Canvas(bitmapResult);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(15f);

        switch (rotation) {
            case 0:
                canvas.drawLine(0, size, width, size, paint);
                break;

            case 1:
                canvas.drawCircle(width, 0, size * 1.75f, paint);
                break;

            case 2:
                canvas.drawLine(width - size, 0, width - size, height, paint);
                break;

            case 3:
                canvas.drawCircle(width, height, size * 1.75f, paint);
                break;

            case 4:
                canvas.drawLine(0, height - size, width, height - size, paint);
                break;

            case 5:
                canvas.drawCircle(0, height, size * 1.75f, paint);
                break;

            case 6:
                canvas.drawLine(size, 0, size, height, paint);
                break;

            case 7:
                canvas.drawCircle(0, 0, size * 1.75f, paint);
                break;
        }

        return bitmapResult;
    }

    /**
     * Marks the two edges of the band mask. It draws mirrored pairs of lines or corner circles,
     * and rotations 4-7 repeat the shapes of 0-3.
     */
    public static Bitmap previewMask3(int size, int rotation) {
        Bitmap bitmapResult = null;

        try {
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError ex) {
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmapResult;
        }

        // The slider value is reversed, so a larger size brings the marks closer to the middle.
        // For example, size 300 becomes 200, and case 0 draws lines at y=200 and y=height-200.
        size = 500 - size;
        Canvas canvas = new Canvas(bitmapResult);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(15f);

        switch (rotation) {
            case 0:
                canvas.drawLine(0, size, width, size, paint);
                canvas.drawLine(0, height - size, width, height - size, paint);
                break;

            case 1:
                canvas.drawCircle(width, 0, size * 1.75f, paint);
                canvas.drawCircle(0, height, size * 1.75f, paint);
                break;

            case 2:
                canvas.drawLine(width - size, 0, width - size, height, paint);
                canvas.drawLine(size, 0, size, height, paint);
                break;

            case 3:
                canvas.drawCircle(width, height, size * 1.75f, paint);
                canvas.drawCircle(0, 0, size * 1.75f, paint);
                break;

            case 4:
                canvas.drawLine(0, size, width, size, paint);
                canvas.drawLine(0, height - size, width, height - size, paint);
                break;

            case 5:
                canvas.drawCircle(width, 0, size * 1.75f, paint);
                canvas.drawCircle(0, height, size * 1.75f, paint);
                break;

            case 6:
                canvas.drawLine(width - size, 0, width - size, height, paint);
                canvas.drawLine(size, 0, size, height, paint);
                break;

            case 7:
                canvas.drawCircle(width, height, size * 1.75f, paint);
                canvas.drawCircle(0, 0, size * 1.75f, paint);
                break;
        }
        return bitmapResult;
    }

}
