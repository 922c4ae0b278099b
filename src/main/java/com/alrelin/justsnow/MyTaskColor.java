/*
 * Reapplies the chosen color to the current effect and re-renders the picture in the background.
 * onPreExecute picks which confirm control is shown: without isPlus, only colorPos 0 to 6 show
 * colorOk, and every other position shows unlockBtn. doInBackground always starts from bmpEffectW,
 * the untinted effect. colorPos 0 removes the tint, 99 uses createCustom, and other positions load
 * a color drawable by name and blend it in with createColor. The new bmpEffect is composited over
 * bmpResized with createSingleRotation. onPostExecute then shows bmpResult and either enables or
 * hides colorOk.
 */
package com.alrelin.justsnow;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

class MyTaskColor extends AsyncTask<Void, Void, Void> {

    final SecondActivity activity;
    final Animation animationRotateCenter;
    final int sw1;
    final int sh1;
    final int w1;
    final int h1;
    final Toast toast;


    /**
     * The parameter order differs from MyTask: sw1 and sh1 come before w1 and h1 here.
     */
    MyTaskColor(SecondActivity activity, Animation animationRotateCenter, int sw1, int sh1, int w1, int h1, Toast toast) {
        this.activity = activity;
        this.animationRotateCenter = animationRotateCenter;
        this.sw1 = sw1;
        this.sh1 = sh1;
        this.w1 = w1;
        this.h1 = h1;
        this.toast = toast;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // colorOk stays disabled until onPostExecute decides whether the new result can be
        // confirmed.
        activity.colorOk.setEnabled(false);

        if (activity.isPlus == false) {

            // Example: with isPlus false and colorPos 12, the default branch shows unlockBtn and
            // hides colorOk.
            switch (activity.colorPos) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    activity.unlockBtn.setVisibility(View.GONE);
                    activity.colorOk.setVisibility(View.VISIBLE);
                    break;
                default:
                    activity.unlockBtn.setVisibility(View.VISIBLE);
                    activity.colorOk.setVisibility(View.GONE);
                    break;
            }
        } else {
            activity.colorOk.setVisibility(View.VISIBLE);
            activity.unlockBtn.setVisibility(View.GONE);
        }


        activity.load.setVisibility(View.VISIBLE);
        activity.load.startAnimation(animationRotateCenter);
        activity.fab.setVisibility(View.GONE);
    }

    @Override
    protected Void doInBackground(Void... params) {

        // colorPos 0 drops the tint. Both color bitmaps are cleared, and the effect is rebuilt
        // from bmpEffectW turned by the full sangle, so earlier rotations are kept even without
        // the tint.
        if (activity.colorPos == 0) {


            activity.bmpColor = null;
            activity.bmpColoredEffect = null;
            activity.bmpRotate = SecondActivity.RotateBitmap(activity.bmpEffectW, activity.sangle);
            activity.bmpEffect = activity.bmpRotate;

            activity.bmpResult = activity.createSingleRotation(activity.bmpResized, activity.bmpRotate, sw1, sh1, activity.level);

            if (activity.bmpResult != null) {
                activity.bmpResult2 = activity.bmpResult;
            }
        } else {

            // Maps colorPos to a drawable resource name. Positions not listed here, 99 among them,
            // leave theColor as it was before.
            switch (activity.colorPos) {
                case 1:
                    activity.theColor = "blu";
                    break;
                case 2:
                    activity.theColor = "red";
                    break;
                case 3:
                    activity.theColor = "yel";
                    break;
                case 4:
                    activity.theColor = "gre";
                    break;
                case 5:
                    activity.theColor = "pin";
                    break;
                case 6:
                    activity.theColor = "ind";
                    break;
                case 10:
                    activity.theColor = "ins";
                    break;
                case 11:
                    activity.theColor = "br";
                    break;
                case 12:
                    activity.theColor = "ry";
                    break;
                case 13:
                    activity.theColor = "yb";
                    break;
                case 14:
                    activity.theColor = "gp";
                    break;
                case 15:
                    activity.theColor = "pi";
                    break;
                case 16:
                    activity.theColor = "ig";
                    break;
                case 20:
                    activity.theColor = "rain";
                    break;
                case 21:
                    activity.theColor = "wb";
                    break;
                case 22:
                    activity.theColor = "wr";
                    break;
                case 23:
                    activity.theColor = "wy";
                    break;
                case 24:
                    activity.theColor = "wg";
                    break;
                case 25:
                    activity.theColor = "wp";
                    break;
                case 26:
                    activity.theColor = "wi";
                    break;
                default:
                    break;
            }

            // 99 skips the drawable lookup and tints through createCustom instead.
            if (activity.colorPos != 99) {

                // getIdentifier resolves theColor as a drawable name in this app's package and
                // returns 0 when no such drawable exists.
                activity.colorId = activity.getApplicationContext().getResources().getIdentifier(activity.theColor, "drawable", activity.getApplicationContext().getPackageName());


                // The color bitmap is square, with a side equal to the larger of w1 and h1, the
                // same rule MyTask uses for the effect.
                if (w1 > h1) {

                    activity.bmpColor = Bitmap.createScaledBitmap(activity.loadBitmapSafety(activity.colorId, 1), w1, w1, false);
                    if (activity.bmpColor != null) activity.storedColorId = activity.colorId;

                } else {
                    activity.bmpColor = Bitmap.createScaledBitmap(activity.loadBitmapSafety(activity.colorId, 1), h1, h1, false);
                    if (activity.bmpColor != null) activity.storedColorId = activity.colorId;

                }

                // storedColorId follows colorId only after a successful load, so a mismatch means
                // this color failed to load.
                if (activity.storedColorId != activity.colorId) {
                    toast.show();
                }


                if (activity.bmpColor != null) {

                    // When rotated is set, the tint is laid on bmpEffectW turned by the
                    // accumulated sangle, because bmpEffectW holds the effect as first loaded.
                    if (activity.rotated) {
                        activity.bmpRotate = SecondActivity.RotateBitmap(activity.bmpEffectW, activity.sangle);
                        activity.bmpColoredEffect = activity.createColor(activity.bmpRotate, activity.bmpColor);
                    } else {
                        activity.bmpColoredEffect = activity.createColor(activity.bmpEffectW, activity.bmpColor);
                    }
                } else {
                    // Returning early leaves bmpEffect and bmpResult unchanged. onPostExecute then
                    // shows the previous bmpResult and hides colorOk, because bmpColor is null and
                    // colorPos is neither 0 nor 99.
                    return null;
                }

            } else {

                if (activity.rotated) {


                    activity.bmpRotate = SecondActivity.RotateBitmap(activity.bmpEffectW, activity.sangle);
                    activity.bmpColoredEffect = activity.createCustom(activity.bmpRotate);

                } else {


                    activity.bmpColoredEffect = activity.createCustom(activity.bmpEffectW);
                }

            }
            // Every non-zero branch meets here, with bmpColoredEffect as the new effect.
            activity.bmpEffect = activity.bmpColoredEffect;

            activity.bmpResult = activity.createSingleRotation(activity.bmpResized, activity.bmpEffect, sw1, sh1, activity.level);


            if (activity.bmpResult != null) {
                activity.bmpResult2 = activity.bmpResult;
            }
        }


        return null;
    }


    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        activity.img.setImageBitmap(activity.bmpResult);
        activity.load.clearAnimation();
        activity.load.setVisibility(View.GONE);

        // && binds tighter than ||, so colorOk is enabled when colorPos is 99 or 0, or when
        // bmpColor and bmpResult are both non-null.
        if (activity.colorPos == 99 || (activity.bmpColor != null || activity.colorPos == 0) && activity.bmpResult != null || activity.colorPos == 0) {
            activity.colorOk.setEnabled(true);
        } else {
            // Hiding colorOk, rather than disabling it, removes the confirm control after a failed
            // color load.
            activity.colorOk.setVisibility(View.GONE);
        }

    }
}
