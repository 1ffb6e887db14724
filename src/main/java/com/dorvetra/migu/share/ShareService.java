package com.dorvetra.migu.share;

/** Whether the last share the user started went through. */
public class ShareService {
    /**
     * Static, so it holds across screens until something resets it.
     */
    public static boolean shared;
}
