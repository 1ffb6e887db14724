/*
 * Handles a tap on the dialog background: it stops the current frame animation, shows the still
 * recommend_speak2 image, asks the activity to show its main layout, then dismisses the dialog and
 * frees its player.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.ui;

import android.view.View;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.xingbookplayer.activity.DorvetraControlActivity;

class DialogClickListener implements View.OnClickListener {
    final LikeOrNotDialog dialog;

    DialogClickListener(LikeOrNotDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.frameAnimation.stop();
        dialog.mIvXingbao.setBackgroundResource(R.drawable.recommend_speak2);
        ((DorvetraControlActivity)dialog.context).showMainLayout();
        dialog.dismissAndRelease();
    }
}
