/*
 * Supplies a new MainDispatcherProvider on each get, so each caller holds its own lazily cached
 * main dispatcher.
 */
package com.torsano.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.torsano.ui.di.provider.DispatcherProvider;

public final class DispatcherProviderFactory implements Factory<DispatcherProvider> {

    @Override
    public DispatcherProvider get() {
        return (DispatcherProvider) Preconditions.checkNotNullFromProvides(new MainDispatcherProvider());
    }
}
