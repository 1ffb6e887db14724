/*
 * Posted after a fragment animation ends, it puts the view's Z translation back to the value the
 * listener saved, and skips the step if the view is gone.
 */
package com.dorvetra.migu.xbly.base;

import android.support.v4.view.ViewCompat;
import android.view.View;

class ResetTranslationRunnable implements Runnable {

	private final FragmentAnimationListener listener;

	ResetTranslationRunnable(FragmentAnimationListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		View view = listener.fragment.getView();
		if (view != null) {
			ViewCompat.setTranslationZ(view, listener.originalTranslationZ);
		}
	}
}
