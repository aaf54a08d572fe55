/*
 * Immutable value that records whether a profile content feed has finished and, if it has, whether
 * it produced content. Equality, hashing and the text form all use both flags.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory;

import org.jetbrains.annotations.NotNull;

import com.torsano.TextUtils;

public final class ProfileContentFeedState {
    @NotNull
    public static final ProfileContentFeedStateCompanion Companion = new ProfileContentFeedStateCompanion();
    public final boolean hasCompleted;
    public final boolean hasContent;

    /**
     * Builds a completed state, with hasContent telling whether anything arrived.
     */
    public ProfileContentFeedState(boolean hasContent) {
        this.hasCompleted = true;
        this.hasContent = hasContent;
    }

    /**
     * Builds a pending state in which hasContent is also false, so callers must read hasCompleted
     * before taking false content as an empty result.
     */
    public ProfileContentFeedState() {
        this.hasCompleted = false;
        this.hasContent = false;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ProfileContentFeedState(hasCompleted=");
        sb.append(this.hasCompleted);
        sb.append(", hasContent=");
        return TextUtils.appendToString(sb, this.hasContent, ')');
    }

    public int hashCode() {
        // Completed with content hashes to 1231*31 + 1231 = 39392.
        return (Boolean.hashCode(this.hasCompleted) * 31) + Boolean.hashCode(this.hasContent);
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ProfileContentFeedState) {
                ProfileContentFeedState profileContentFeedState = (ProfileContentFeedState) obj;
                if (this.hasCompleted != profileContentFeedState.hasCompleted) {
                    return false;
                }
                return this.hasContent == profileContentFeedState.hasContent;
            }
            return false;
        }
        return true;
    }
}
