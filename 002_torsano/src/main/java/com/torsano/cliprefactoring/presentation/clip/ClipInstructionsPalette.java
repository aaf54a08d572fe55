/*
 * Immutable value holding five int colors. toString, hashCode and equals all use the same five
 * fields, so equal palettes also hash alike.
 */
package com.torsano.cliprefactoring.presentation.clip;

import com.torsano.cliprefactoring.data.cache.model.HashCombiner;
import com.torsano.cliprefactoring.domain.model.clip.ClipStringAppender;

public final class ClipInstructionsPalette {
    public final int backgroundColor;
    public final int headingColor;
    public final int bodyColor;
    public final int buttonContainerColor;
    public final int buttonTextColor;

    public ClipInstructionsPalette(int backgroundColor, int headingColor, int bodyColor, int buttonContainerColor, int buttonTextColor) {
        this.backgroundColor = backgroundColor;
        this.headingColor = headingColor;
        this.bodyColor = bodyColor;
        this.buttonContainerColor = buttonContainerColor;
        this.buttonTextColor = buttonTextColor;
    }

    @Override
    public final String toString() {
        // Gives text like ClipInstructionsPalette(backgroundColor=1, headingColor=2, bodyColor=3,
        // buttonContainerColor=4, buttonTextColor=5). The last value and the closing parenthesis
        // are added by ClipStringAppender.
        return ClipStringAppender.appendToString(new StringBuilder("ClipInstructionsPalette(backgroundColor=").append(this.backgroundColor).append(", headingColor=").append(this.headingColor).append(", bodyColor=").append(this.bodyColor).append(", buttonContainerColor=").append(this.buttonContainerColor).append(", buttonTextColor="), this.buttonTextColor, ')');
    }

    @Override
    public final int hashCode() {
        // Starts from backgroundColor times 31 and folds in the three middle colors with
        // HashCombiner, multiplier 31. buttonTextColor is then added without a multiplier, and int
        // overflow simply wraps around.
        int result = Integer.hashCode(this.backgroundColor) * 31;
        result = HashCombiner.combine(this.headingColor, result, 31);
        result = HashCombiner.combine(this.bodyColor, result, 31);
        result = HashCombiner.combine(this.buttonContainerColor, result, 31);
        return Integer.hashCode(this.buttonTextColor) + result;
    }

    @Override
    public final boolean equals(Object other) {
        // Null or any non-palette argument fails instanceof and is unequal. Otherwise the five
        // colors are compared in order and the first mismatch returns false.
        if (this == other) return true;
        if (!(other instanceof ClipInstructionsPalette)) return false;
        ClipInstructionsPalette palette = (ClipInstructionsPalette) other;
        if (this.backgroundColor != palette.backgroundColor) return false;
        if (this.headingColor != palette.headingColor) return false;
        if (this.bodyColor != palette.bodyColor) return false;
        if (this.buttonContainerColor != palette.buttonContainerColor) return false;
        if (this.buttonTextColor != palette.buttonTextColor) return false;
        return true;
    }
}
