/*
 * Dagger factory whose get returns a new PagerOptions on every call.
 */
package com.torsano.ui.pager;

import dagger.internal.Factory;

public final class PagerOptionsFactory implements Factory
{
    @Override
    public final Object get() {
        return new PagerOptions();
    }
}
