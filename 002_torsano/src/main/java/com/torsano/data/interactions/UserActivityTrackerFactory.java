/*
 * Dagger factory that builds an InteractionServiceImpl around an InteractionState obtained from
 * its provider, creating a new service on every get call.
 */
package com.torsano.data.interactions;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UserActivityTrackerFactory implements Factory<InteractionServiceImpl> {
  public final Provider<InteractionState> recorder;

  public UserActivityTrackerFactory(Provider<InteractionState> recorder) {
    this.recorder = recorder;
  }

  @Override
  public InteractionServiceImpl get() {
    return new InteractionServiceImpl(recorder.get());
  }
}
