package com.dorvetra.migu.xbly.c;

/**
 * Build switches: a configuration loaded from the server, and a local channel override.
 */
public class ServerConfig {
    /**
     * Both start false and pid starts null until something assigns them.
     */
    public static boolean loaded;
    public static boolean localOverride;
    public static String pid;
}
