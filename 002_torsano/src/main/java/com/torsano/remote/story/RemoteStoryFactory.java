/*
 * Dagger factory returning a new StoryRepository over the story and search APIs on each get().
 */
package com.torsano.remote.story;

import com.torsano.remote.api.StorytellerApi;
import com.torsano.remote.search.SearchApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds the story repository from the story API and the search API.
 */
public final class RemoteStoryFactory implements Factory<StoryRepository> {
    /**
     * Raw providers, so their types are checked only by the casts in get().
     */
    public final Provider storyApiProvider;
    public final Provider searchApiProvider;

    /**
     * Stores the providers without calling them; order matches the StoryRepository constructor.
     */
    public RemoteStoryFactory(Provider storyApiProvider, Provider searchApiProvider) {
        this.storyApiProvider = storyApiProvider;
        this.searchApiProvider = searchApiProvider;
    }

    @Override
    public final StoryRepository get() {
        // Both providers are read on every call, and each call builds a new StoryRepository; a
        // provider of another type throws ClassCastException here.
        return new StoryRepository((StorytellerApi) storyApiProvider.get(), (SearchApi) searchApiProvider.get());
    }
}
