/*
 * Accepts names that start with update and end in .apk, case-sensitively, whatever the directory.
 */
package com.elnezo.shoujisg.utils;

import java.io.File;
import java.io.FilenameFilter;

public final class UpdateApkFilter implements FilenameFilter {
    public UpdateApkFilter() {
    }

    @Override
    public final boolean accept(File dir, String name) {
        return name.startsWith("update") && name.endsWith(".apk");
    }
}
