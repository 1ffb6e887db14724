/*
 * Process-wide holder for one XbResource, created on the first getInstance call. The public static
 * info can also be set directly.
 */
package com.dorvetra.util;

import com.dorvetra.bean.XbResource;

public class UtilInfo {
    public static UtilInfo info;
    private XbResource xbResource;

    public static UtilInfo getInstance() {
        if (info == null) {
            info = new UtilInfo();
        }
        return info;
    }

    public XbResource getXbResource() {
        return xbResource;
    }

    public void setXbResource(XbResource xbResource) {
        this.xbResource = xbResource;
    }

}
