/*
 * Provides the immediate variant of the main dispatcher, which runs work at once when already on
 * the main thread instead of posting it again.
 */
package com.torsano.ui.di.modules;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.torsano.ui.di.provider.DispatcherProvider;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

public final class ImmediateDispatcherProvider implements DispatcherProvider {
    /**
     * Returns the immediate main dispatcher.
     * @return: `Dispatchers.Main.immediate`
     */
    public static final MainCoroutineDispatcher createImmediateDispatcher() {
        return Dispatchers.getMain().getImmediate();
    }

    /**
     * Read on the first get call and cached for this provider instance.
     */
    public final Lazy lazyImmediateDispatcher = LazyKt.lazy(ImmediateDispatcherProvider::createImmediateDispatcher);

    @Override
    public MainCoroutineDispatcher get() {
        return (MainCoroutineDispatcher) lazyImmediateDispatcher.getValue();
    }
}
