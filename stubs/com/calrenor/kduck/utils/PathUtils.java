/*
 * Stand-in for the kduck framework's PathUtils: data paths are ids joined by '/'.
 */
package com.calrenor.kduck.utils;

public final class PathUtils {

    public static final String PATH_SEPARATOR = "/";

    private PathUtils() {
    }

    public static String appendPath(String path, String id) {
        if (path == null || path.isEmpty()) {
            return id;
        }
        return path.endsWith(PATH_SEPARATOR) ? path + id : path + PATH_SEPARATOR + id;
    }
}
