/*
 * Immutable value holding a clip's action state: the like flag, share count, follow flag, and
 * whether subtitles can be shown and are on. copy builds modified instances through a bitmask, and
 * equals and hashCode both cover all five fields, so equal instances hash alike.
 */
package com.torsano.cliprefactoring.presentation.clip.single;

import com.torsano.HashUtils;
import com.torsano.TextUtils;
import com.torsano.cliprefactoring.data.cache.model.HashCombiner;

public final class ClipActions {
    public final boolean areSubtitlesOn;
    public final boolean canShowSubtitles;
    public final boolean isFollowed;
    public final boolean isLiked;
    public final int sharedCount;

    public ClipActions(boolean isLiked, int sharedCount, boolean isFollowed, boolean canShowSubtitles, boolean areSubtitlesOn) {
        this.isLiked = isLiked;
        this.sharedCount = sharedCount;
        this.isFollowed = isFollowed;
        this.canShowSubtitles = canShowSubtitles;
        this.areSubtitlesOn = areSubtitlesOn;
    }

    /**
     * Copies the given actions; each bit set in {@code mask} keeps the original value of the matching field.
     */
    public static ClipActions copy(ClipActions actions, boolean isLiked, int sharedCount, boolean isFollowed,
                                   boolean canShowSubtitles, boolean areSubtitlesOn, int mask) {
        // Bit 1 keeps isLiked, 2 sharedCount, 4 isFollowed, 8 canShowSubtitles and 16
        // areSubtitlesOn. For example, mask 5 keeps isLiked and isFollowed from actions and takes
        // the other three from the arguments; mask 0 uses every argument, and 31 returns an equal
        // copy.
        if ((mask & 1) != 0) {
            isLiked = actions.isLiked;
        }
        if ((mask & 2) != 0) {
            sharedCount = actions.sharedCount;
        }
        if ((mask & 4) != 0) {
            isFollowed = actions.isFollowed;
        }
        if ((mask & 8) != 0) {
            canShowSubtitles = actions.canShowSubtitles;
        }
        if ((mask & 0x10) != 0) {
            areSubtitlesOn = actions.areSubtitlesOn;
        }
        return new ClipActions(isLiked, sharedCount, isFollowed, canShowSubtitles, areSubtitlesOn);
    }

    public final boolean getCanShowSubtitles() {
        return this.canShowSubtitles;
    }

    public final boolean getAreSubtitlesOn() {
        return this.areSubtitlesOn;
    }

    @Override
    public final String toString() {
        // The text starts with "Actions(" and lists each field as name=value; the last value and
        // the closing parenthesis are handed to TextUtils.appendToString.
        return TextUtils.appendToString(new StringBuilder("Actions(isLiked=").append(isLiked).append(", sharedCount=").append(sharedCount)
                .append(", isFollowed=").append(isFollowed).append(", canShowSubtitles=").append(canShowSubtitles).append(", areSubtitlesOn="),
                areSubtitlesOn, ')');
    }

    @Override
    public final int hashCode() {
        // Fields are folded in the fixed order isLiked, sharedCount, isFollowed, canShowSubtitles,
        // areSubtitlesOn with 31 as the multiplier; reordering these steps changes every hash
        // value.
        int result = Boolean.hashCode(isLiked) * 31;
        result = HashCombiner.combine(sharedCount, result, 31);
        result = HashUtils.hashCombine(isFollowed, result, 31);
        result = HashUtils.hashCombine(canShowSubtitles, result, 31);
        return Boolean.hashCode(areSubtitlesOn) + result;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ClipActions)) {
            return false;
        }
        ClipActions other = (ClipActions) o;
        // Compares all five fields by value, and the first mismatch ends the check with false.
        if (isLiked != other.isLiked) {
            return false;
        }
        if (sharedCount != other.sharedCount) {
            return false;
        }
        if (isFollowed != other.isFollowed) {
            return false;
        }
        if (canShowSubtitles != other.canShowSubtitles) {
            return false;
        }
        if (areSubtitlesOn != other.areSubtitlesOn) {
            return false;
        }
        return true;
    }
}
