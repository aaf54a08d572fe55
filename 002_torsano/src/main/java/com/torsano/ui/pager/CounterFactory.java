/*
 * Dagger Factory whose get returns a new AtomicCounter on every call.
 */
package com.torsano.ui.pager;

import dagger.internal.Factory;

public final class CounterFactory implements Factory<AtomicCounter> {
    @Override
    public final AtomicCounter get() {
        return new AtomicCounter();
    }
}
