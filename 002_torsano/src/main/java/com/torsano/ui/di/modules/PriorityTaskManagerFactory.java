/*
 * Supplies a new PriorityTaskManager on every get call, passed through Dagger's non-null check for
 * provided values.
 */
package com.torsano.ui.di.modules;

import androidx.media3.common.PriorityTaskManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PriorityTaskManagerFactory implements Factory<PriorityTaskManager> {

    @Override
    public PriorityTaskManager get() {
        return Preconditions.checkNotNullFromProvides(new PriorityTaskManager());
    }
}
