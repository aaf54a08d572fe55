/*
 * Immutable pair of flags telling whether clips and stories are available, compared, hashed and
 * printed by value.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory;

import com.torsano.TextUtils;

public final class ContentAvailabilityTheme {
    public final boolean clipsAvailable;
    public final boolean storiesAvailable;

    public ContentAvailabilityTheme(boolean clipsAvailable, boolean storiesAvailable) {
        this.clipsAvailable = clipsAvailable;
        this.storiesAvailable = storiesAvailable;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The labels are shortened, so the output reads, for example,
        // ContentAvailabilityTheme(clips=true, stories=false).
        sb.append("ContentAvailabilityTheme(clips=");
        sb.append(this.clipsAvailable);
        sb.append(", stories=");
        return TextUtils.appendToString(sb, this.storiesAvailable, ')');
    }

    public int hashCode() {
        // Clips true and stories false hash to 1231*31 + 1237 = 39398.
        return (Boolean.hashCode(this.clipsAvailable) * 31) + Boolean.hashCode(this.storiesAvailable);
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ContentAvailabilityTheme) {
                ContentAvailabilityTheme contentAvailabilityTheme = (ContentAvailabilityTheme) obj;
                if (this.clipsAvailable != contentAvailabilityTheme.clipsAvailable) {
                    return false;
                }
                return this.storiesAvailable == contentAvailabilityTheme.storiesAvailable;
            }
            return false;
        }
        return true;
    }
}
