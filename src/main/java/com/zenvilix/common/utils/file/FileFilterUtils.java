/*
 * Selects regular files named backup_ followed by anything and ending in .bin. Matching is
 * case-sensitive, and directories with such names are skipped.
 */
package com.zenvilix.common.utils.file;

import java.io.File;
import java.io.FileFilter;

/**
 * 文件过滤器
 */
public class FileFilterUtils {
    /**
     * 备份文件：backup_*.bin
     */
    public static class BackFileFilter implements FileFilter {
        @Override
        public boolean accept(File file) {
            return file.isFile() && file.getName().startsWith("backup_") && file.getName().endsWith(".bin");
        }
    }
}
