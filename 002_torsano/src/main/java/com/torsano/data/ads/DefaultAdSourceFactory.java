/*
 * Dagger factory returning a new DefaultAdSource on every get call, never a cached one.
 */
package com.torsano.data.ads;

import dagger.internal.Factory;

public final class DefaultAdSourceFactory implements Factory<DefaultAdSource> {
  @Override
  public DefaultAdSource get() {
    return new DefaultAdSource();
  }
}
