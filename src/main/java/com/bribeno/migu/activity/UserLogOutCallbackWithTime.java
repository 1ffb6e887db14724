package com.bribeno.migu.activity;

/** The log-out answer when the account logged out with its session id. */
class UserLogOutCallbackWithTime extends UserLogOutCallback {
    /**
     * Handles the answer exactly as UserLogOutCallback; start is the request time in milliseconds.
     */
    UserLogOutCallbackWithTime(MiguAccountManagerActivity activity, long start) {
        super(activity, start);
    }
}
