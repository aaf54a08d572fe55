/*
 * Dagger factory that builds StorytellerSearchDelegate through its no-argument constructor. create
 * hands out one shared factory object, and both get and newInstance make a new delegate on every
 * call.
 */
package com.torsano.ui.list;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class StorytellerSearchDelegate_Factory implements Factory<StorytellerSearchDelegate> {
  @Override
  public StorytellerSearchDelegate get() {
    return newInstance();
  }

  public static StorytellerSearchDelegate_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StorytellerSearchDelegate newInstance() {
    return new StorytellerSearchDelegate();
  }

  /**
   * Holder idiom: INSTANCE is built when create first touches this class, and the JVM initializes
   * a class only once, so every create call returns the same factory.
   */
  public static final class InstanceHolder {
    static final StorytellerSearchDelegate_Factory INSTANCE = new StorytellerSearchDelegate_Factory();

    private InstanceHolder() {}
  }
}
