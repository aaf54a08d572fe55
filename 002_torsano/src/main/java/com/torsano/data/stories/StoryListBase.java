/*
 * Serves as an empty abstract base that StoryListState extends and that factories cast to.
 */
package com.torsano.data.stories;

public abstract class StoryListBase {
}
