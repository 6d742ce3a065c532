/*
 * Closes a stream or other resource, skipping a null and discarding any exception that close
 * throws.
 */
package com.welvaren.utils.common.file.io;

import java.io.Closeable;

public class CloseUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
