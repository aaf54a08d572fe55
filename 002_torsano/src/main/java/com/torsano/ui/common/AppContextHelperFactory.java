/*
 * Creates a new ContextHolder from the current context on each get(). The context comes
 * through a Factory rather than a Provider, but it is still read only by calling get().
 */
package com.torsano.ui.common;

import android.content.Context;

import dagger.internal.Factory;

public final class AppContextHelperFactory implements Factory<ContextHolder> {
    public final Factory<Context> contextProvider;

    public AppContextHelperFactory(Factory<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final ContextHolder get() {
        return new ContextHolder(contextProvider.get());
    }
}
