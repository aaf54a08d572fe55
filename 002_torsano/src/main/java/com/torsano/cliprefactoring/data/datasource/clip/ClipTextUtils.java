/*
 * Appends value and separator, then returns all the builder's contents; a null value appends
 * "null".
 */
package com.torsano.cliprefactoring.data.datasource.clip;

public abstract class ClipTextUtils {
    public static String appendString(final StringBuilder builder, final String value, final char separator) {
        return builder
                .append(value)
                .append(separator)
                .toString();
    }
}
