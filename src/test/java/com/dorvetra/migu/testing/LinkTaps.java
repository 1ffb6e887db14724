package com.dorvetra.migu.testing;

import com.bribeno.utils.MoreLinkHelper;

import java.lang.reflect.Field;

/** Test support: the V2 link router ignores a second tap within a second; a test's tap is a fresh one. */
public class LinkTaps {
    public static void fresh() throws ReflectiveOperationException {
        Field last = MoreLinkHelper.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // Zero puts the last tap far in the past, so the next tap counts as a first one.
        last.setLong(MoreLinkHelper.getInstance(), 0L);
    }
}
