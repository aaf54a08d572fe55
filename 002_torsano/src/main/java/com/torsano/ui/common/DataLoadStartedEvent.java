/*
 * Stateless singleton that implements the empty StoryListEvent interface; reuse INSTANCE instead
 * of constructing more.
 */
package com.torsano.ui.common;

public final class DataLoadStartedEvent implements StoryListEvent {
    public static final DataLoadStartedEvent INSTANCE = new DataLoadStartedEvent();
}
