/*
 * Supplies StorytellerTileAnimationController objects with no dependencies through a single shared
 * factory object.
 */
package com.torsano.ui.compose.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The factory itself never caches: every get() calls newInstance and returns a new controller.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class StorytellerTileAnimationController_Factory implements Factory<StorytellerTileAnimationController> {
  @Override
  public StorytellerTileAnimationController get() {
    return newInstance();
  }

  public static StorytellerTileAnimationController_Factory create() {
    // The JVM creates InstanceHolder.INSTANCE when the holder class is first used, so every
    // create() call returns that same factory.
    return InstanceHolder.INSTANCE;
  }

  public static StorytellerTileAnimationController newInstance() {
    return new StorytellerTileAnimationController();
  }

  public static final class InstanceHolder {
    public static final StorytellerTileAnimationController_Factory INSTANCE = new StorytellerTileAnimationController_Factory();
  }
}
