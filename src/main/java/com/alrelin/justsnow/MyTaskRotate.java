/*
 * Turns the current effect another 90 degrees in the background and re-renders the picture. The
 * turn is applied to bmpEffect, which may already be tinted. sangle is advanced and rotated is
 * set, so MyTaskColor can rebuild the same orientation from the untinted bmpEffectW.
 */
package com.alrelin.justsnow;

import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;

    class MyTaskRotate extends AsyncTask<Void, Void, Void> {

        final SecondActivity activity;
        final Animation animationRotateCenter;
        final int sw1;
        final int sh1;
        MyTaskRotate(SecondActivity activity, Animation animationRotateCenter, int sw1, int sh1) {
            this.activity = activity;
            this.animationRotateCenter = animationRotateCenter;
            this.sw1 = sw1;
            this.sh1 = sh1;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activity.load.setVisibility(View.VISIBLE);
            activity.load.startAnimation(animationRotateCenter);
        }

        @Override
        protected Void doInBackground(Void... params)

        {

            activity.rotated = true;
            // sangle grows without wrapping: four turns give 360, not 0.
            activity.sangle += 90;

            activity.bmpRotate = SecondActivity.RotateBitmap(activity.bmpEffect, 90);
            activity.bmpEffect = activity.bmpRotate;
            activity.bmpResult = activity.createSingleRotation(activity.bmpResized, activity.bmpEffect, sw1, sh1, activity.level);


            if (activity.bmpResult != null) {
                activity.bmpResult2 = activity.bmpResult;
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // tProtect is cleared before the image is updated, whether rendering succeeded or not.
            activity.tProtect = false;
            activity.load.clearAnimation();
            activity.load.setVisibility(View.GONE);

            // On failure the previous image stays on screen.
            if (activity.bmpResult != null) {
                activity.img.setImageBitmap(activity.bmpResult);

            }

        }
    }
