/*
 * Factory whose get() returns a brand-new StateHolder on every call, never cached.
 */
package com.torsano.ui.common;

import dagger.internal.Factory;

public final class StateHolderFactory implements Factory {
    @Override
    public final Object get() {
        return new StateHolder();
    }
}
