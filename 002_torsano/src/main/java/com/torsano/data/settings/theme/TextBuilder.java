/*
 * Appends a number, then a character, to the caller's builder and returns all of its text.
 */
package com.torsano.data.settings.theme;

public abstract class TextBuilder {

    public static String joinIntegerAndChar(StringBuilder builder, Integer storyIndex, char c) {
        return builder.append(storyIndex).append(c).toString();
    }
}
