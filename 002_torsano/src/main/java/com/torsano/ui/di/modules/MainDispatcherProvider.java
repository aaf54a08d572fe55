/*
 * Provides the main coroutine dispatcher through the DispatcherProvider interface.
 * Dispatchers.Main is read only on the first get call, and that same instance is returned
 * afterwards.
 */
package com.torsano.ui.di.modules;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.torsano.ui.di.provider.DispatcherProvider;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

/**
 * A implementation of the [DispatcherProvider] interface
 * and represents a class that provides the main dispatcher.
 */
public final class MainDispatcherProvider implements DispatcherProvider {

    /**
     * Returns the main dispatcher.
     * @return: `Dispatchers.Main`
     */
    public static final MainCoroutineDispatcher createMainDispatcher() {

        return Dispatchers.getMain();
    }

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still read Dispatchers.Main
     * once per provider instance.
     */
    public final Lazy lazyMainDispatcher = LazyKt.lazy(MainDispatcherProvider::createMainDispatcher);

    @Override
    public MainCoroutineDispatcher get() {
        return (MainCoroutineDispatcher) lazyMainDispatcher.getValue();
    }
}
