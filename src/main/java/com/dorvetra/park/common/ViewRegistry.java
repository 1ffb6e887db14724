package com.dorvetra.park.common;

import android.view.View;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 当前挂在窗口上的动画视图
 */
public class ViewRegistry {
	/**
	 * Weak keys, so a view that is never detached still drops out once it is collected.
	 */
	private static final Set<View> ATTACHED = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

	/**
	 * Attach and detach both take the class lock.
	 */
	public static synchronized void onViewAttached(View view) {
		ATTACHED.add(view);
	}

	public static synchronized void onViewDetached(View view) {
		ATTACHED.remove(view);
	}
}
