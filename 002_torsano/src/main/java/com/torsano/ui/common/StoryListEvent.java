/*
 * Interface with no methods, implemented by DataLoadStartedEvent as a plain type tag.
 */
package com.torsano.ui.common;

public interface StoryListEvent {
}
