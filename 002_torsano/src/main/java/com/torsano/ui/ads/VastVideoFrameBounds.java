/*
 * Immutable value holding an integer rectangle, given by its left and top corner plus its width
 * and height, with value equality, a matching hash and a readable text form.
 */
package com.torsano.ui.ads;

import com.torsano.cliprefactoring.data.cache.model.HashCombiner;
import com.torsano.cliprefactoring.domain.model.clip.ClipStringAppender;

public final class VastVideoFrameBounds {
    public final int left;

    public final int top;

    public final int width;

    public final int height;

    public VastVideoFrameBounds(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    @Override
    public final String toString() {
        // The builder already holds every label. ClipStringAppender receives the builder, the
        // height value and the closing parenthesis, and completes and returns the text.
        return ClipStringAppender.appendToString(new StringBuilder("VastVideoFrameBounds(left=")
                .append(left).append(", top=").append(top).append(", width=").append(width).append(", height="), height, ')');
    }

    @Override
    public final int hashCode() {
        // Fields are folded in declaration order (left, top, width, height) with multiplier 31
        // through HashCombiner, so bounds that are equal under equals hash alike.
        int result = Integer.hashCode(left) * 31;
        int combined = HashCombiner.combine(top, result, 31);
        int combined2 = HashCombiner.combine(width, combined, 31);
        return Integer.hashCode(height) + combined2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VastVideoFrameBounds)) {
            return false;
        }
        // Two bounds are equal only when all four ints match. The class is final, so no subclass
        // can break this comparison.
        VastVideoFrameBounds other = (VastVideoFrameBounds) obj;
        if (left != other.left) {
            return false;
        }
        if (top != other.top) {
            return false;
        }
        if (width != other.width) {
            return false;
        }
        if (height != other.height) {
            return false;
        }
        return true;
    }
}
