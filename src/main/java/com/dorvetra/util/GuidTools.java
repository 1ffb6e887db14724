/*
 * Shows a two-step full-screen guide over an activity's content the first time that activity class
 * calls setGuidImage. Completion is recorded in the named SharedPreferences file. Tapping the
 * first image replaces it with the second; tapping the second removes it and stores the finished
 * flag.
 */
package com.dorvetra.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class GuidTools {

    /**
     * Starts false and is only ever set to true here, once a guide is finished or found already
     * finished. It is one value shared by all activities.
     */
    public static boolean isGuidOver = false;

    public static void setGuidImage(final Activity act, int viewId, int[] images, String name) {
        final SharedPreferences p = act.getSharedPreferences(name, 0);
        final SharedPreferences.Editor e = p.edit();
        // One key per activity class, so each screen's guide is tracked separately within the
        // named preferences.
        final String key = act.getClass().getName() + "_firstLogin";
        Logger.debug("guowtest", "---------isGuidOver---123---");
        // Stores true the first time the key is seen. true means the guide is still pending, and
        // false means it is complete.
        if (!p.contains(key)) {
            e.putBoolean(key, true);
            e.commit();
        }
        if (!p.getBoolean(key, true)) {
            isGuidOver = true;
            return;
        }
        View pw = act.getWindow().getDecorView().findViewById(android.R.id.content);
        // If the content view is not a FrameLayout, nothing is shown and isGuidOver stays as it
        // was. images must hold at least two entries.
        if (pw instanceof FrameLayout) {
            final FrameLayout rl = (FrameLayout) pw;
            final ImageView view = new ImageView(act.getApplication());
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(param);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setImageResource(images[0]);

            final ImageView view2 = new ImageView(act.getApplication());
            FrameLayout.LayoutParams param2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            view2.setLayoutParams(param2);
            view2.setScaleType(ImageView.ScaleType.FIT_XY);
            view2.setImageResource(images[1]);
            view2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    rl.removeView(view2);
                    // Only tapping the second image records false, so leaving before then shows
                    // the guide again next time.
                    e.putBoolean(key, false);
                    e.commit();
                    isGuidOver = true;
                }
            });
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    rl.removeView(view);
                    rl.addView(view2);
                }
            });
            rl.addView(view);
        }

    }
}
