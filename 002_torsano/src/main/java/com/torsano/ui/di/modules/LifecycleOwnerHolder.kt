/*
 * The process-wide LifecycleOwner: initialization waits on the app's process lifecycle.
 */
package com.torsano.ui.di.modules

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

object LifecycleOwnerHolder : LifecycleOwner {
    override val lifecycle: Lifecycle
        get() = ProcessLifecycleOwner.get().lifecycle
}
