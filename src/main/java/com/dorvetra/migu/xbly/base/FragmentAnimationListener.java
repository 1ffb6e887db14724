/*
 * Raises the fragment's view above its siblings while a fragment animation runs. It saves the
 * earlier Z translation at the start and restores it through a runnable posted 100 ms after the
 * end.
 */
package com.dorvetra.migu.xbly.base;

import android.support.v4.view.ViewCompat;
import android.view.animation.Animation;

class FragmentAnimationListener implements Animation.AnimationListener{

	final BaseFragment fragment;
	/**
	 * Saved at animation start and read back by ResetTranslationRunnable.
	 */
	float originalTranslationZ;  
	
	FragmentAnimationListener(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if(fragment.getView() != null ) {  
			originalTranslationZ = ViewCompat.getTranslationZ(fragment.getView()); 
			ViewCompat.setTranslationZ(fragment.getView(), 100.0f);  
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if(fragment.getView() != null ) {
			//延迟恢复原来的Z轴高度
			fragment.getView().postDelayed(new ResetTranslationRunnable(this), 100);  
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
