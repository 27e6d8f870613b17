package com.evnelix.util.common;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the per-core entries of /sys/devices/system/cpu/: "cpu" followed by digits.
 */
public class MSCpuFilenameFilter implements FileFilter {

    private static final Pattern CPU = Pattern.compile("cpu[0-9]+");

    @Override
    public boolean accept(File pathname) {
        return CPU.matcher(pathname.getName()).matches();
    }
}
