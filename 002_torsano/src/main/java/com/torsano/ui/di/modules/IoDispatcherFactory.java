/*
 * Supplies Dispatchers.IO, the shared coroutine dispatcher for blocking work, through Dagger's
 * non-null check on every get.
 */
package com.torsano.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class IoDispatcherFactory implements Factory<CoroutineDispatcher> {

    @Override
    public CoroutineDispatcher get() {
        return Preconditions.checkNotNullFromProvides(Dispatchers.getIO());
    }
}
