/*
 * Dagger factory that returns a new InMemoryAdStore each time get is called, so no store instance
 * is shared.
 */
package com.torsano.data.ads;

import dagger.internal.Factory;

public final class InMemoryAdStoreFactory implements Factory<InMemoryAdStore> {
  @Override
  public InMemoryAdStore get() {
    return new InMemoryAdStore();
  }
}
