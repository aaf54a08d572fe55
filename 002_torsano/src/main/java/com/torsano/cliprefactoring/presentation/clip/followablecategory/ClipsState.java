/*
 * Immutable loading and emptiness flags for a clips list, with value-based equality, hashing and a
 * text form.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory;

import com.torsano.TextUtils;

public final class ClipsState {
    public final boolean isLoading;
    public final boolean isEmpty;

    public ClipsState(boolean isLoading, boolean isEmpty) {
        this.isLoading = isLoading;
        this.isEmpty = isEmpty;
    }

    /**
     * The default state is neither loading nor empty.
     */
    public ClipsState() {
        this(false, false);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ClipsState(isLoading=");
        sb.append(this.isLoading);
        sb.append(", isEmpty=");
        return TextUtils.appendToString(sb, this.isEmpty, ')');
    }

    public int hashCode() {
        // Both flags false hash to 1237*31 + 1237 = 39584.
        return (Boolean.hashCode(this.isLoading) * 31) + Boolean.hashCode(this.isEmpty);
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ClipsState) {
                ClipsState clipsState = (ClipsState) obj;
                if (this.isLoading != clipsState.isLoading) {
                    return false;
                }
                return this.isEmpty == clipsState.isEmpty;
            }
            return false;
        }
        return true;
    }
}
