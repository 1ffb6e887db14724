package com.bribeno.module.user.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The open sign-in screens (login, register, password, binding): all close once the user is signed in. */
public class UserStateManager {
    private static final UserStateManager INSTANCE = new UserStateManager();
    /**
     * Screens must unregister when they close, or finished ones stay in this list.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static UserStateManager getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
        activities.add(activity);
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        // Iterates over a copy so that screens unregistering during the loop cannot break it. The
        // list itself is not cleared here.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
