/*
 * Turns the current mask 90 degrees and reapplies it to bmpEffect in the background. The turned
 * mask replaces bmpMask, so each run builds on the previous turn. createSingleMask and
 * createSingleRotation then rebuild bmpWithMask and bmpResult2, and onPostExecute shows bmpResult2
 * only when all three bitmaps are non-null.
 */
package com.alrelin.justsnow;

import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;

class RotateMaskTask extends AsyncTask<Void, Void, Void> {

    final SecondActivity activity;
    final Animation animationRotateCenter;
    final int sw1;
    final int sh1;

    RotateMaskTask(SecondActivity activity, Animation animationRotateCenter, int sw1, int sh1) {
        this.activity = activity;
        this.animationRotateCenter = animationRotateCenter;
        this.sw1 = sw1;
        this.sh1 = sh1;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.maskOk.setEnabled(false);

        activity.load.setVisibility(View.VISIBLE);
        activity.load.startAnimation(animationRotateCenter);


    }

    @Override
    protected Void doInBackground(Void... params)

    {
        // No angle is recorded for the mask, unlike sangle for the effect, so MyMaskTask reloading
        // the mask from its resource drops these turns.
        activity.bmpMask = SecondActivity.RotateBitmap(activity.bmpMask, 90);
        if (activity.bmpMask != null) {

            activity.bmpWithMask = activity.createSingleMask(activity.bmpEffect, activity.bmpMask);
        }
        if (activity.bmpWithMask != null) {

            activity.bmpResult2 = activity.createSingleRotation(activity.bmpResized, activity.bmpWithMask, sw1, sh1, activity.level);
        }

        return null;
    }


    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        activity.load.clearAnimation();
        activity.load.setVisibility(View.GONE);
        // maskOk is re-enabled even when rendering failed, unlike in MyMaskTask.
        activity.maskOk.setEnabled(true);

        if (activity.bmpMask != null && activity.bmpWithMask != null && activity.bmpResult2 != null) {


            activity.img.setImageBitmap(activity.bmpResult2);


        }


    }
}
