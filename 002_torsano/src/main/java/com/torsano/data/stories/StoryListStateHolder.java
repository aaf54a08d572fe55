/*
 * Exposes one shared StoryListStateFactory, created when the class initializes, through a static
 * field.
 */
package com.torsano.data.stories;

public abstract class StoryListStateHolder {

    public static final StoryListStateFactory instance = new StoryListStateFactory();
}
