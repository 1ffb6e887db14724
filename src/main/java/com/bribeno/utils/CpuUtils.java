package com.bribeno.utils;

import android.os.Build;

public class CpuUtils {

    public static int getCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** A device whose CPU is not ARM, for which the Migu SDK's native code is not built. */
    public static boolean isCustomDevice() {
        // The preferred ABI comes first, so "x86" gives true, "arm64-v8a" gives false and null
        // gives true.
        String abi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : Build.CPU_ABI;
        return abi == null || !abi.startsWith("arm");
    }
}
