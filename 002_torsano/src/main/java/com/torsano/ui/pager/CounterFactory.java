/*
 * Dagger Factory whose get returns a new AtomicCounter on every call.
 */
package com.torsano.ui.pager;

import dagger.internal.Factory;

public final class CounterFactory implements Factory {
    @Override
    public final Object get() {
        return new AtomicCounter();
    }
}
