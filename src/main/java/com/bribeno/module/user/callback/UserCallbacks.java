package com.bribeno.module.user.callback;

/** Callbacks of the account screens. */
public class UserCallbacks {
    /**
     * Listeners learn only that the user changed, not who it is.
     */
    public interface Listener {
        void onUserChanged();
    }
}
