package com.bribeno.module.user.pay;

/** Whether the phone-bill pay is offered to the user. */
public class UserPayState {
    /**
     * Static and false until set, and shared by every screen.
     */
    public static boolean sunPayAvailable;
}
