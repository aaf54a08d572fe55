/*
 * Singleton feed state that always reports loading. Every LoadingFeed equals every other and all
 * share one fixed hash, so instances compare as plain values.
 */
package com.torsano.cliprefactoring.presentation.clip.list;

public final class LoadingFeed implements FeedLoadingState {
    public static final LoadingFeed INSTANCE = new LoadingFeed();

    @Override
    public final boolean isLoading() {
        return true;
    }

    @Override
    public final String toString() {
        return "LoadingFeed";
    }

    @Override
    public final int hashCode() {
        return -1492288336;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof LoadingFeed;
    }
}
