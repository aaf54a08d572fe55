/*
 * Supplies a fresh ImmediateDispatcherProvider on each get, typed as DispatcherProvider so callers
 * see only the interface.
 */
package com.torsano.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.torsano.ui.di.provider.DispatcherProvider;

public final class ImmediateDispatcherFactory implements Factory<DispatcherProvider> {

    @Override
    public DispatcherProvider get() {
        return (DispatcherProvider) Preconditions.checkNotNullFromProvides(new ImmediateDispatcherProvider());
    }
}
