/*
 * Value object that pairs an int color with a float alpha. It defines value-based equals, hashCode
 * and toString, so two instances built from the same numbers behave as one value in comparisons
 * and hashed collections.
 */
package com.torsano.cliprefactoring.presentation.clip.components;

public final class ClipProgressTrackColor {
    public final int color;
    public final float componentAlpha;

    public ClipProgressTrackColor(int color, float componentAlpha) {
        this.color = color;
        this.componentAlpha = componentAlpha;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ClipProgressTrackColor)) {
            return false;
        }
        ClipProgressTrackColor clipProgressTrackColor = (ClipProgressTrackColor) other;
        if (this.color != clipProgressTrackColor.color) {
            return false;
        }
        // Float.compare is used instead of != so that NaN matches NaN and 0.0f differs from -0.0f.
        // This keeps equals consistent with Float.hashCode.
        if (Float.compare(this.componentAlpha, clipProgressTrackColor.componentAlpha) != 0) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The two fields are combined with the usual multiplier of 31, so equal instances always
        // produce equal hashes.
        return (Integer.hashCode(this.color) * 31) + Float.hashCode(this.componentAlpha);
    }

    @Override
    public final String toString() {
        return "ClipProgressTrackColor(color=" + this.color + ", componentAlpha=" + this.componentAlpha + ")";
    }
}
