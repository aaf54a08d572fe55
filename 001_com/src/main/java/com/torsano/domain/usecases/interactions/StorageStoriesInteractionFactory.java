/*
 * Supplies StorageStoriesInteraction objects for injection. The three providers are stored once at
 * construction and left untouched. Each get() call pulls a LocalStorage, a StoriesDataSource and
 * an InMemoryVoteService from them and hands all three to a newly built interaction.
 */
package com.torsano.domain.usecases.interactions;

import com.torsano.data.storage.LocalStorage;
import com.torsano.data.stories.InMemoryVoteService;
import com.torsano.data.stories.StoriesDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StorageStoriesInteractionFactory implements Factory {
  public final Provider<LocalStorage> storageProvider;

  public final Provider<StoriesDataSource> storiesProvider;

  public final Provider<InMemoryVoteService> storiesSecondaryProvider;

  public StorageStoriesInteractionFactory(Provider<LocalStorage> storageProvider,
      Provider<StoriesDataSource> storiesProvider,
      Provider<InMemoryVoteService> storiesSecondaryProvider) {
    this.storageProvider = storageProvider;
    this.storiesProvider = storiesProvider;
    this.storiesSecondaryProvider = storiesSecondaryProvider;
  }

  @Override
  public final Object get() {
    // The dependencies are resolved at call time, so whatever scoping the providers apply decides
    // whether two interactions share the same storage or vote service.
    return new StorageStoriesInteraction(storageProvider.get(), storiesProvider.get(), storiesSecondaryProvider.get());
  }
}
