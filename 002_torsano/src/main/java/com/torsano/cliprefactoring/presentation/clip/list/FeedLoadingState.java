/*
 * Feed state contract with a single query reporting whether loading is under way.
 */
package com.torsano.cliprefactoring.presentation.clip.list;

public interface FeedLoadingState {
    boolean isLoading();
}
