package com.bribeno.module.user.session;

/** Login state of the V2 screens: the server session and the switches that pick the login and pay paths. */
public class LoginSession {
    /** The server session id of the signed-in user, null when signed out. */
    public static String sessionId;
    /** Whether the session id is part of being signed in and of password changes. */
    public static boolean sessionEnabled;
    public static boolean loggedIn;
    /** SMS login through the Migu account instead of the app's own server. */
    public static boolean miguEnabled;
    /** VIP purchase on the native page instead of the web page at vipUrl. */
    public static boolean nativePay;
    public static String vipUrl = "";
}
