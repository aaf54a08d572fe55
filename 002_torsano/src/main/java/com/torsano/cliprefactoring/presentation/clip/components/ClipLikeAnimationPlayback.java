/*
 * Value object that pairs a raw resource id with a playback id. Two instances are equal only when
 * both fields match, so changing playbackId alone makes an otherwise identical animation compare
 * unequal.
 */
package com.torsano.cliprefactoring.presentation.clip.components;

public final class ClipLikeAnimationPlayback {
    public final int rawRes;
    public final long playbackId;

    public ClipLikeAnimationPlayback(int rawRes, long playbackId) {
        this.rawRes = rawRes;
        this.playbackId = playbackId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ClipLikeAnimationPlayback)) {
            return false;
        }
        ClipLikeAnimationPlayback clipLikeAnimationPlayback = (ClipLikeAnimationPlayback) other;
        if (this.rawRes != clipLikeAnimationPlayback.rawRes) {
            return false;
        }
        // The playback id is compared exactly. Instances that share rawRes but differ in
        // playbackId are treated as different values.
        if (this.playbackId != clipLikeAnimationPlayback.playbackId) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The usual multiplier of 31 combines the fields. Long.hashCode folds the upper and lower
        // 32 bits of playbackId together, so equal instances hash alike.
        int hashCode = Integer.hashCode(this.rawRes) * 31;
        return Long.hashCode(this.playbackId) + hashCode;
    }

    @Override
    public final String toString() {
        return "ClipLikeAnimationPlayback(rawRes=" + this.rawRes + ", playbackId=" + this.playbackId + ")";
    }
}
