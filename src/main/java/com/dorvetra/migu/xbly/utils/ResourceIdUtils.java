/*
 * Resolves animation and style resource ids by name through the main context's Resources.
 */
package com.dorvetra.migu.xbly.utils;

import com.dorvetra.migu.xbly.c.ServerConfig;
import com.dorvetra.migu.xbly.home.XbApplication;

public class ResourceIdUtils {
    public static int getAnimId(String anim) {
        // When ServerConfig.loaded is true, 0 is returned without a lookup. getIdentifier also
        // returns 0 for a name that does not exist. For example, "fade" looks up
        // "<package>:anim/fade".
        if (ServerConfig.loaded) return 0;
        return XbApplication.getMainContext().getResources().getIdentifier(XbApplication.getMainContext().getPackageName() + ":anim/" + anim, null, null);
    }

    public static int getStyleId(String style) {
        if (ServerConfig.loaded) return 0;
        return XbApplication.getMainContext().getResources().getIdentifier(XbApplication.getMainContext().getPackageName() + ":style/" + style, null, null);
    }

}
