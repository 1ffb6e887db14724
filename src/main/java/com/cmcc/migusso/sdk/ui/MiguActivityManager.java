package com.cmcc.migusso.sdk.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The SDK screens that are open, newest last. */
public class MiguActivityManager {
	private static final MiguActivityManager INSTANCE = new MiguActivityManager();
	/**
	 * Holds strong references, so each screen must remove itself or it stays listed.
	 */
	private final List<Activity> activities = new ArrayList<>();

	public static MiguActivityManager getInstance() {
		return INSTANCE;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public Activity currentActivity() {
		// null when no screen is listed.
		return activities.isEmpty() ? null : activities.get(activities.size() - 1);
	}

	public void finishAll() {
		// Iterates a copy because a finishing screen may remove itself during the loop. The list
		// is not cleared here.
		for (Activity a : new ArrayList<>(activities)) a.finish();
	}
}
