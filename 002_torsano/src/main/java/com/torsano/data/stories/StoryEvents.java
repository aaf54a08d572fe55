/*
 * Declares an empty interface; StoryViewModelFactory casts its fifth provider's output to it.
 */
package com.torsano.data.stories;

public interface StoryEvents {
}
