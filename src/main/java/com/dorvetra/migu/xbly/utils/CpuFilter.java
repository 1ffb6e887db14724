package com.dorvetra.migu.xbly.utils;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/** Accepts the per-core entries ("cpu0", "cpu1", ...) of the sysfs cpu folder. */
class CpuFilter implements FileFilter {
    private static final Pattern CPU = Pattern.compile("cpu[0-9]+");

    @Override
    public boolean accept(File file) {
        // matches() needs the whole name to fit, so entries such as "cpufreq" or "cpuidle" are
        // left out.
        return CPU.matcher(file.getName()).matches();
    }
}
