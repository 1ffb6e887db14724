package com.bribeno.common;

import com.dorvetra.common.XbResourceType;

/** Product kinds of a resource type. */
public class ProductTypeUtils {
    /** An album (series) carries the series mark. */
    public static boolean isAlbumType(int resType) {
        return (resType & XbResourceType.XBRESTYPE_MARK_SERIES) == XbResourceType.XBRESTYPE_MARK_SERIES;
    }
}
