/*
 * One step of a data-class style hashCode: the field's hash is added to the running value and the
 * sum is multiplied, so fields folded in order hash alike for equal objects.
 */
package com.torsano.cliprefactoring.data.cache.model;

public abstract class HashCombiner {
    public static int combine(int value, int result, int multiplier) {
        return (result + Integer.hashCode(value)) * multiplier;
    }
}
