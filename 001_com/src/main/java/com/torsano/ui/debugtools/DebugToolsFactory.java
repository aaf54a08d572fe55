/*
 * Builds a new DebugTools from the LocalStorage returned by the provider on each get() call. This
 * factory keeps no cached instance.
 */
package com.torsano.ui.debugtools;

import com.torsano.data.storage.LocalStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DebugToolsFactory implements Factory<DebugTools> {
  public final Provider<LocalStorage> storageProvider;

  public DebugToolsFactory(Provider<LocalStorage> storageProvider) {
    this.storageProvider = storageProvider;
  }

  @Override
  public DebugTools get() {
    return new DebugTools(storageProvider.get());
  }
}
