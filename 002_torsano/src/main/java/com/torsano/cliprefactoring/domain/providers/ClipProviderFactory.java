/*
 * Dagger factory that returns a new, empty ClipProviderHolder on every get call.
 */
package com.torsano.cliprefactoring.domain.providers;

import dagger.internal.Factory;

public final class ClipProviderFactory implements Factory<ClipProviderHolder> {
  @Override
  public final ClipProviderHolder get() {
    return new ClipProviderHolder();
  }
}
