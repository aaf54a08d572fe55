/*
 * Dagger factory that builds an AdsRepository from the Storyteller remote API and the user storage
 * resolver.
 */
package com.torsano.data.ads;

import com.torsano.data.storage.UserStorageResolver;
import com.torsano.remote.api.StorytellerApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AdsRepositoryFactory implements Factory<AdsRepository> {
  public final Provider<StorytellerApi> remoteApi;

  public final Provider<UserStorageResolver> storage;

  public AdsRepositoryFactory(Provider<StorytellerApi> remoteApi,
      Provider<UserStorageResolver> storage) {
    this.remoteApi = remoteApi;
    this.storage = storage;
  }

  @Override
  public AdsRepository get() {
    // Both providers are resolved on every call and a new repository is constructed each time; the
    // API is passed first, storage second.
    return new AdsRepository(remoteApi.get(), storage.get());
  }
}
