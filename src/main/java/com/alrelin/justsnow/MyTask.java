/*
 * Loads the selected effect drawable, optionally tints it, and draws it over the resized photo in
 * the background. The effect is loaded as the square bitmap bmp2, whose side is the larger of w1
 * and h1. It is then tinted with bmpColor through createColor for a regular colorPos, passed
 * through createCustom for colorPos 99, or used as is for colorPos 0, and the chosen bitmap
 * becomes bmpEffect. bmp2 is also stored in bmpEffectW as the untinted source that MyTaskColor
 * starts from. onPostExecute shows bmpResult and then either re-enables the editing controls and
 * the layer menu or hides them.
 */
package com.alrelin.justsnow;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

class MyTask extends AsyncTask<Void, Void, Void> {

    final SecondActivity activity;
    final Animation animationRotateCenter;
    final int w1;
    final int h1;
    final Toast toast;
    final int sw1;
    final int sh1;

    /**
     * sw1 and sh1 are only forwarded to createSingleLevel; w1 and h1 only size the square effect
     * bitmap.
     */
    MyTask(SecondActivity activity, Animation animationRotateCenter, int w1, int h1, Toast toast, int sw1, int sh1) {
        this.activity = activity;
        this.animationRotateCenter = animationRotateCenter;
        this.w1 = w1;
        this.h1 = h1;
        this.toast = toast;
        this.sw1 = sw1;
        this.sh1 = sh1;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // These controls stay disabled until onPostExecute sees both bmp2 and bmpResult, so they
        // can't be used while the bitmaps are being replaced.
        activity.fab.setEnabled(false);
        activity.setColor.setEnabled(false);
        activity.mask.setEnabled(false);
        activity.load.setVisibility(View.VISIBLE);
        activity.load.startAnimation(animationRotateCenter);
    }

    @Override
    protected Void doInBackground(Void... params) {

        if (w1 > h1) {

            activity.bmp2 = Bitmap.createScaledBitmap(activity.loadBitmapSafety(activity.drawableResourceId, 1), w1, w1, false);
            if (activity.bmp2 != null) activity.storedDrawableResourceId = activity.drawableResourceId;

        } else {

            activity.bmp2 = Bitmap.createScaledBitmap(activity.loadBitmapSafety(activity.drawableResourceId, 1), h1, h1, false);
            if (activity.bmp2 != null) activity.storedDrawableResourceId = activity.drawableResourceId;

        }

        // storedDrawableResourceId only changes after a non-null load. If a newly chosen drawable
        // fails to load, it still holds the previous id, and the toast is shown.
        if (activity.storedDrawableResourceId != activity.drawableResourceId) {
            toast.show();
        }

        if (activity.bmp2 != null) {

            // colorPos 0 means no tint and 99 selects createCustom; any other value uses bmpColor,
            // which must already hold the loaded color for that position.
            if (activity.colorPos != 0) {

                if (activity.colorPos != 99) {
                    activity.bmpColoredEffect = activity.createColor(activity.bmp2, activity.bmpColor);
                } else {
                    activity.bmpColoredEffect = activity.createCustom(activity.bmp2);
                }

                activity.bmpEffect = activity.bmpColoredEffect;

            } else {
                activity.bmpEffect = activity.bmp2;
            }

            activity.bmpEffectW = activity.bmp2;
            activity.bmpResult = activity.createSingleLevel(activity.bmpResized, activity.bmpEffect, sw1, sh1, activity.level);

            if (activity.bmpResult != null) {
                // bmpResult2 is copied only on success, so a failed render leaves the previous
                // result in bmpResult2 while bmpResult is null.
                activity.bmpResult2 = activity.bmpResult;
            }
        }

        return null;
    }


    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        // This runs even when bmpResult is null, which empties the image view.
        activity.img.setImageBitmap(activity.bmpResult);


        // lProtect and tProtect are cleared on every finish, whether the task succeeded or failed.
        activity.lProtect = false;
        activity.tProtect = false;
        activity.load.clearAnimation();
        activity.load.setVisibility(View.GONE);

        if (activity.bmp2 != null && activity.bmpResult != null) {
            activity.fab.setEnabled(true);
            activity.setColor.setEnabled(true);
            activity.mask.setEnabled(true);
            activity.seekBar.setEnabled(true);
            activity.rotate.setVisibility(View.VISIBLE);
            // The current effect can now be kept as a layer.
            activity.menuLayer = true;
            activity.invalidateOptionsMenu();

        } else {
            // On failure the editing controls are hidden rather than just disabled. Both the
            // restore and layer menu entries are switched off before the menu is rebuilt.
            activity.fab.setVisibility(View.GONE);
            activity.setColor.setVisibility(View.GONE);
            activity.rotate.setVisibility(View.GONE);
            activity.mask.setVisibility(View.GONE);

            activity.menuRestore = false;
            activity.menuLayer = false;
            activity.invalidateOptionsMenu();
        }
    }
}
