/*
 * Applies the selected mask to the current effect off the UI thread and shows the masked picture.
 * onPreExecute disables the mask confirm button and starts the loader spin. doInBackground loads
 * the mask resource as a square, combines it with bmpEffect through createSingleMask, and renders
 * that over bmpResized with createSingleLevel into bmpResult2. onPostExecute reads the same
 * activity fields to choose between showing the result and hiding the mask controls, so it depends
 * on doInBackground having written them first.
 */
package com.alrelin.justsnow;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

class MyMaskTask extends AsyncTask<Void, Void, Void> {

    final SecondActivity activity;
    final Animation animationRotateCenter;
    /**
     * w1 and h1 only choose the side of the square mask, which is the larger of the two: w1 = 800
     * and h1 = 600 give an 800x800 mask.
     */
    final int w1;
    final int h1;
    final Toast toast;
    /**
     * sw1 and sh1 are passed unchanged to createSingleLevel.
     */
    final int sw1;
    final int sh1;


    MyMaskTask(SecondActivity activity, Animation animationRotateCenter, int w1, int h1, Toast toast, int sw1, int sh1) {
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
        // maskOk stays disabled until onPostExecute confirms a full result, so a half-built
        // bmpResult2 can't be confirmed.
        activity.maskOk.setEnabled(false);
        activity.load.setVisibility(View.VISIBLE);
        activity.load.startAnimation(animationRotateCenter);
        activity.fab.setVisibility(View.GONE);
    }

    @Override
    protected Void doInBackground(Void... params) {

        // Equal sides take the else branch; both branches give the same square size.
        if (w1 > h1) {

            activity.bmpMask = Bitmap.createScaledBitmap(activity.loadBitmapSafety(activity.maskResourceId, 1), w1, w1, false);
            if (activity.bmpMask != null) activity.storedMaskResourceId = activity.maskResourceId;

        } else {

            activity.bmpMask = Bitmap.createScaledBitmap(activity.loadBitmapSafety(activity.maskResourceId, 1), h1, h1, false);
            if (activity.bmpMask != null) activity.storedMaskResourceId = activity.maskResourceId;
        }

        // storedMaskResourceId only follows maskResourceId after a non-null bitmap, so a mismatch
        // means this load produced none.
        if (activity.storedMaskResourceId != activity.maskResourceId) {
            toast.show();
        }

        // Later steps run only when a mask was loaded; otherwise bmpWithMask and bmpResult2 keep
        // whatever an earlier run left in them.
        if (activity.bmpMask != null) {


            activity.bmpWithMask = activity.createSingleMask(activity.bmpEffect, activity.bmpMask);


            if (activity.bmpWithMask != null) {

                activity.bmpResult2 = activity.createSingleLevel(activity.bmpResized, activity.bmpWithMask, sw1, sh1, activity.level);

            }
        }
        return null;
    }


    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);


        activity.load.clearAnimation();
        activity.load.setVisibility(View.GONE);

        // All three bitmaps are checked because bmpWithMask and bmpResult2 can still hold values
        // from an earlier run even when this run loaded no mask.
        if (activity.bmpMask != null && activity.bmpWithMask != null && activity.bmpResult2 != null) {

            activity.img.setImageBitmap(activity.bmpResult2);
            activity.sizePanel.setVisibility(View.VISIBLE);
            activity.maskOk.setEnabled(true);


            // maskPos 4 or 5 keeps the mask rotate control hidden even on success.
            if (activity.maskPos == 4 || activity.maskPos == 5) {

                activity.rotateMask.setVisibility(View.GONE);
            } else {

                activity.rotateMask.setVisibility(View.VISIBLE);
            }

        } else {
            // On failure maskOk also stays disabled from onPreExecute, so nothing of this run can
            // be confirmed.
            activity.rotateMask.setVisibility(View.GONE);
            activity.sizePanel.setVisibility(View.GONE);
        }
    }
}
