/*
 * Appends the boolean as "true" or "false" plus the separator, then returns everything in the
 * builder.
 */
package com.torsano;

public abstract class TextUtils {
    public static String appendToString(final StringBuilder builder, boolean value, final char separator) {
        return builder
                .append(value)
                .append(separator)
                .toString();
    }
}
