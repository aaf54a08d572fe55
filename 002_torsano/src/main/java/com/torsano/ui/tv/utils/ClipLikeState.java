/*
 * Immutable value holding whether a clip is liked. Equality and hashCode depend only on isLiked,
 * so two instances with the same flag are interchangeable. toString passes the prefix
 * "ClipLikeState(isLiked=", the flag and ')' to TextUtils.appendToString.
 */
package com.torsano.ui.tv.utils;

import com.torsano.TextUtils;

/**
 * Represents the like state of a clip
 */
public final class ClipLikeState {
    
    public final boolean isLiked;
    
    public ClipLikeState(boolean isLiked) {
        this.isLiked = isLiked;
    }
    
    public String toString() {
        return TextUtils.appendToString(new StringBuilder("ClipLikeState(isLiked="), this.isLiked, ')');
    }

    public int hashCode() {
        return Boolean.hashCode(this.isLiked);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ClipLikeState)) {
            return false;
        }
        return this.isLiked == ((ClipLikeState) other).isLiked;
    }
}
