package com.dorvetra.migu.xbly.module.videoplayer.dlna.util;

public class DlnaUtils {
    /**
     * Plain null checks, used by DlnaController before dispatching.
     */
    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }
}
