/*
 * Dagger factory whose every get() takes a CoroutineScope from its provider and builds a new
 * DismissRequestTracker; nothing is cached.
 */
package com.torsano.ui.pager.screenevents;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class ScreenEventsFactory implements Factory<DismissRequestTracker> {
    public final Provider scopeProvider;

    public ScreenEventsFactory(Provider scopeProvider) {
        this.scopeProvider = scopeProvider;
    }

    @Override
    public final DismissRequestTracker get() {
        // A provider yielding anything other than a CoroutineScope makes this cast throw
        // ClassCastException.
        CoroutineScope scope = (CoroutineScope) this.scopeProvider.get();

        return new DismissRequestTracker(scope);
    }
}
