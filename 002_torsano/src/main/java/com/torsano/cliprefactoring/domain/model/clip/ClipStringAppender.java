/*
 * Finishes a toString text by appending an int value and a terminator character, then returns the
 * whole string.
 */
package com.torsano.cliprefactoring.domain.model.clip;

public abstract class ClipStringAppender {
    public static String appendToString(StringBuilder builder, int value, char terminator) {
        return builder.append(value).append(terminator).toString();
    }
}
