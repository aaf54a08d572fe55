/*
 * Builds a new CardDto on every get() call, passing it the CardModelDto that the stored provider
 * returns.
 */
package com.torsano.remote.card;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CardMapperFactory implements Factory {
  public final Provider<CardModelDto> mapperProvider;

  public CardMapperFactory(Provider<CardModelDto> mapperProvider) {
    this.mapperProvider = mapperProvider;
  }

  @Override
  public final Object get() {
    return new CardDto(mapperProvider.get());
  }
}
