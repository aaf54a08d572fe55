/*
 * Produces a CardEntityMapper on each get() call. It combines a CardResponseMapper, the current
 * StorytellerUserAttributes and a UserService, fetched in that order. The first provider is
 * dagger.internal.Provider and the other two are javax.inject.Provider; all three are only called
 * through get().
 */
package com.torsano.remote.card;

import com.torsano.data.storage.UserService;
import com.torsano.domain.usecases.attributes.StorytellerUserAttributes;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CardRepositoryFactory implements Factory<CardEntityMapper> {
  public final Provider<CardResponseMapper> mapperProvider;

  public final javax.inject.Provider<StorytellerUserAttributes> attributesProvider;

  public final javax.inject.Provider<UserService> storageProvider;

  public CardRepositoryFactory(Provider<CardResponseMapper> mapperProvider,
      javax.inject.Provider<StorytellerUserAttributes> attributesProvider,
      javax.inject.Provider<UserService> storageProvider) {
    this.mapperProvider = mapperProvider;
    this.attributesProvider = attributesProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public final CardEntityMapper get() {
    return new CardEntityMapper(mapperProvider.get(), attributesProvider.get(), storageProvider.get());
  }
}
