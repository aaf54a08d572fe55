/*
 * Immutable pair of int colors, with the text color first and the background second, compared and
 * hashed by value.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory;

import com.torsano.cliprefactoring.domain.model.clip.ClipStringAppender;

public final class StateTheme {
    public final int backgroundColor;
    public final int textColor;

    /**
     * The parameters come in text-then-background order, the reverse of the field declarations, so
     * swapped arguments quietly swap the colors.
     */
    public StateTheme(int textColor, int backgroundColor) {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("StateTheme(textColor=");
        sb.append(this.textColor);
        sb.append(", backgroundColor=");
        return ClipStringAppender.appendToString(sb, this.backgroundColor, ')');
    }

    public int hashCode() {
        // Integer.hashCode returns the value itself, so text 1 and background 2 hash to 1*31 + 2 =
        // 33.
        return (Integer.hashCode(this.textColor) * 31) + Integer.hashCode(this.backgroundColor);
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof StateTheme) {
                StateTheme stateTheme = (StateTheme) obj;
                if (this.textColor != stateTheme.textColor) {
                    return false;
                }
                return this.backgroundColor == stateTheme.backgroundColor;
            }
            return false;
        }
        return true;
    }
}
