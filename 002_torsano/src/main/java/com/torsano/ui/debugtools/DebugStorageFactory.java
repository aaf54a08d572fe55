/*
 * Dagger Factory that builds a DebugToolsController on demand, taking its StorageSource from the
 * injected provider at the moment get is called.
 */
package com.torsano.ui.debugtools;

import com.torsano.data.storage.StorageSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DebugStorageFactory implements Factory<DebugToolsController> {
  public final Provider<? extends StorageSource> storageProvider;

  public DebugStorageFactory(Provider<? extends StorageSource> storageProvider) {
    this.storageProvider = storageProvider;
  }

  @Override
  public DebugToolsController get() {
    // Nothing is cached here, so every call calls storageProvider.get() again and constructs a new
    // controller.
    return new DebugToolsController(storageProvider.get());
  }
}
