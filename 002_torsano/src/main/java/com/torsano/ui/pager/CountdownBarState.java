/*
 * Immutable value describing the ad countdown bar: whether to show it, its progress, the seconds
 * left and a blink flag. It has value-based equals, hashCode and toString and a mask-driven copy.
 */
package com.torsano.ui.pager;

public final class CountdownBarState {
    public final boolean shouldShowProgress;
    public final float progress;
    public final int secondsLeft;
    public final boolean isBlinking;

    public CountdownBarState(boolean shouldShowProgress, float progress, int secondsLeft, boolean isBlinking) {
        this.shouldShowProgress = shouldShowProgress;
        this.progress = progress;
        this.secondsLeft = secondsLeft;
        this.isBlinking = isBlinking;
    }

    // Bits set in mask select the default value for the matching argument
    public CountdownBarState(boolean shouldShowProgress, int secondsLeft, int mask) {
        // Progress is always 0.0 and isBlinking always false here. Example: (true, 7, 0) gives
        // (true, 0.0, 7, false), while mask 5 gives (false, 0.0, 0, false).
        this((mask & 1) == 0 && shouldShowProgress, 0.0f, (mask & 4) != 0 ? 0 : secondsLeft, false);
    }

    // Bits set in mask keep the matching value of the given state
    public static CountdownBarState copy(CountdownBarState state, boolean shouldShowProgress, float progress, int secondsLeft, boolean isBlinking, int mask) {
        // Mask bits 1, 2, 4 and 8 match the four fields in order. Example: mask 13 (1+4+8) with
        // progress 0.5 keeps the old show flag, seconds and blink flag and only sets progress to
        // 0.5.
        if ((mask & 1) != 0) {
            shouldShowProgress = state.shouldShowProgress;
        }
        if ((mask & 2) != 0) {
            progress = state.progress;
        }
        if ((mask & 4) != 0) {
            secondsLeft = state.secondsLeft;
        }
        if ((mask & 8) != 0) {
            isBlinking = state.isBlinking;
        }
        return new CountdownBarState(shouldShowProgress, progress, secondsLeft, isBlinking);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CountdownBarState(");
        sb.append("shouldShowProgress=").append(this.shouldShowProgress).append(", ");
        sb.append("progress=").append(this.progress).append(", ");
        sb.append("secondsLeft=").append(this.secondsLeft).append(", ");
        sb.append("isBlinking=").append(this.isBlinking);
        sb.append(")");
        return sb.toString();
    }

    public int hashCode() {
        // Folds the four field hashes with factor 31 in field order, covering exactly the fields
        // that equals compares.
        return (((((Boolean.hashCode(this.shouldShowProgress) * 31) + Float.hashCode(this.progress)) * 31) + Integer.hashCode(this.secondsLeft)) * 31) + Boolean.hashCode(this.isBlinking);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CountdownBarState)) {
            return false;
        }
        CountdownBarState countdownBarState = (CountdownBarState) obj;
        // Float.compare treats NaN as equal to itself and 0.0 as different from -0.0, which stays
        // consistent with Float.hashCode.
        return this.shouldShowProgress == countdownBarState.shouldShowProgress && Float.compare(this.progress, countdownBarState.progress) == 0 && this.secondsLeft == countdownBarState.secondsLeft && this.isBlinking == countdownBarState.isBlinking;
    }
}
