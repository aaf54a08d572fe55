/*
 * Declares an empty interface that StoryViewModelFactory casts its third provider's result to.
 */
package com.torsano.data.stories;

public interface StoryDataSource {
}
