/*
 * Page view that keeps BasePageView's construction unchanged and only overrides actOnTouch to
 * answer false; the base class decides what that answer does.
 */
package com.dorvetra.ui.page;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.dorvetra.common.ManagerInterface;
import com.dorvetra.reader.ReadingController;

@SuppressLint("ViewConstructor")
public class CardPageView extends BasePageView {

	public CardPageView(Activity act, ManagerInterface m,ReadingController controller) {
		super(act, m,controller);
	}

	@Override
	public boolean actOnTouch() {
		return false;
	}
}
