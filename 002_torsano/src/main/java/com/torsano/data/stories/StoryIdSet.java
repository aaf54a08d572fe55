/*
 * Keeps a public insertion-ordered set that ignores duplicate adds, as an InMemoryVotesService
 * implementation.
 */
package com.torsano.data.stories;

import java.util.LinkedHashSet;

public final class StoryIdSet implements InMemoryVotesService {
    public final LinkedHashSet storyIdSet = new LinkedHashSet<>();
}
