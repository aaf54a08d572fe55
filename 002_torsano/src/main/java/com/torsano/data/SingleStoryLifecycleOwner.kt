package com.torsano.data

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * The lifecycle a story opened outside any list is tied to: the app process's.
 */
internal object SingleStoryLifecycleOwner : LifecycleOwner {
    override val lifecycle: Lifecycle
        get() = ProcessLifecycleOwner.get().lifecycle
}
