/*
 * Runs when an animation of the playing widget ends. It reads the widget's final margins, stores
 * them in PlayingUI's static fields and broadcasts them as LAYOUTPARAMS_CHANGE extras.
 */
package com.dorvetra.migu.xbly.module.ting.activity;

import android.content.Intent;
import android.widget.FrameLayout;

class PlayingUiAnimatorListener extends android.animation.AnimatorListenerAdapter {
    final PlayingUI playingUi;

	PlayingUiAnimatorListener(PlayingUI playingUi) {
		this.playingUi = playingUi;
	}

	@Override
	public void onAnimationEnd(android.animation.Animator animation) {
		// The cast requires the widget's parent to be a FrameLayout.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) playingUi.getLayoutParams();
		Intent intent = new Intent("com.dorvetra.migu.music.action.LAYOUTPARAMS_CHANGE");
    	intent.putExtra("INTENT_LEFT_MARGIN", lp.leftMargin);
    	intent.putExtra("INTENT_BOTTOM_MARGIN", lp.bottomMargin);
    	// These static copies keep the last position for later PlayingUI use.
    	PlayingUI.savedLeftMargin = lp.leftMargin;
    	PlayingUI.savedBottomMargin = lp.bottomMargin;
    	playingUi.getContext().sendBroadcast(intent);
	}
}
