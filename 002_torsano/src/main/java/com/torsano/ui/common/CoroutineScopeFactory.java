/*
 * Wraps whatever CoroutineScope the provider returns at call time in a new AnimationScope on every
 * get(). Nothing is kept between calls, so each caller receives its own wrapper.
 */
package com.torsano.ui.common;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class CoroutineScopeFactory implements Factory<AnimationScope> {
    public final Provider<CoroutineScope> scopeProvider;

    public CoroutineScopeFactory(Provider<CoroutineScope> scopeProvider) {
        this.scopeProvider = scopeProvider;
    }

    @Override
    public final AnimationScope get() {
        return new AnimationScope(scopeProvider.get());
    }
}
