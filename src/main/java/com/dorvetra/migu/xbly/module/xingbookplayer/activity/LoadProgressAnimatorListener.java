/*
 * Copies each frame of an integer ValueAnimator into the player's progress bar and loading text.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import android.animation.ValueAnimator;

/**
 * 更新资源加载进度动画
 */
class LoadProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final DorvetraPlayerActivity activity;

    LoadProgressAnimatorListener(DorvetraPlayerActivity dorvetraPlayerActivity) {

        activity = dorvetraPlayerActivity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value must be an Integer. For example, 42 sets the bar to 42 and the text
        // to 正在加载42 %.
        int currentProgress = (Integer) animation.getAnimatedValue();
        activity.progressBar.setProgress(currentProgress);
        activity.loadingText.setText("正在加载" + currentProgress + " %");
    }
}
