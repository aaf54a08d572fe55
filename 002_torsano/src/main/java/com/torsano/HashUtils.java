/*
 * Adds the boolean's hash (1231 for true, 1237 for false) to hash, then multiplies; int overflow
 * wraps.
 */
package com.torsano;

public abstract class HashUtils {
    public static int hashCombine(final boolean value, final int hash, final int multiplier) {
        return (Boolean.hashCode(value) + hash) * multiplier;
    }
}
