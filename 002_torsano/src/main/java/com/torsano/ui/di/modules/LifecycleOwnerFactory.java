/*
 * Supplies LifecycleOwnerHolder.INSTANCE as the LifecycleOwner, so every get returns that same
 * object.
 */
package com.torsano.ui.di.modules;

import androidx.lifecycle.LifecycleOwner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LifecycleOwnerFactory implements Factory<LifecycleOwner> {

    @Override
    public LifecycleOwner get() {
        return (LifecycleOwner) Preconditions.checkNotNullFromProvides(LifecycleOwnerHolder.INSTANCE);
    }
}
