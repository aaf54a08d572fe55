/*
 * Immutable loading and emptiness flags for a stories list, compared, hashed and printed by value
 * in the same way as ClipsState.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory;

import com.torsano.TextUtils;

public final class StoriesState {
    public final boolean isLoading;
    public final boolean isEmpty;

    public StoriesState(boolean isLoading, boolean isEmpty) {
        this.isLoading = isLoading;
        this.isEmpty = isEmpty;
    }

    /**
     * The no-argument form gives a state that is neither loading nor empty.
     */
    public StoriesState() {
        this(false, false);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("StoriesState(isLoading=");
        sb.append(this.isLoading);
        sb.append(", isEmpty=");
        return TextUtils.appendToString(sb, this.isEmpty, ')');
    }

    public int hashCode() {
        // Loading true and empty false hash to 1231*31 + 1237 = 39398.
        return (Boolean.hashCode(this.isLoading) * 31) + Boolean.hashCode(this.isEmpty);
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof StoriesState) {
                StoriesState storiesState = (StoriesState) obj;
                if (this.isLoading != storiesState.isLoading) {
                    return false;
                }
                return this.isEmpty == storiesState.isEmpty;
            }
            return false;
        }
        return true;
    }
}
