/*
 * Dagger factory that builds the ads gateway, StorytellerAdRemoteDataSourceImpl, from the
 * Storyteller remote API and the user storage resolver; AdsRepository and StorytellerAdsManager
 * fetch through it.
 */
package com.torsano.data.ads;

import com.torsano.data.storage.UserStorageResolver;
import com.torsano.remote.api.StorytellerApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AdsRepositoryFactory implements Factory<AdsGateway> {
  public final Provider<StorytellerApi> remoteApi;

  public final Provider<UserStorageResolver> storage;

  public AdsRepositoryFactory(Provider<StorytellerApi> remoteApi,
      Provider<UserStorageResolver> storage) {
    this.remoteApi = remoteApi;
    this.storage = storage;
  }

  @Override
  public AdsGateway get() {
    // Both providers are resolved on every call and a new gateway is constructed each time; the
    // API is passed first, storage second.
    return new StorytellerAdRemoteDataSourceImpl(remoteApi.get(), storage.get());
  }
}
