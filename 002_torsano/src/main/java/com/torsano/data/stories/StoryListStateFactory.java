/*
 * Returns a fresh StoryListState, with its own default-seeded flow, on each get call.
 */
package com.torsano.data.stories;

import dagger.internal.Factory;

public final class StoryListStateFactory implements Factory {
    @Override
    public final Object get() {
        return new StoryListState();
    }
}
