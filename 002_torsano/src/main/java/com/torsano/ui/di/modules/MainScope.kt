/*
 * Supplies a coroutine scope whose context is a SupervisorJob plus the dispatcher returned by the
 * injected DispatcherProvider. The context is built on the first read of coroutineContext and
 * reused afterwards, so every launch shares one job.
 */
package com.torsano.ui.di.modules

import com.torsano.ui.di.provider.DispatcherProvider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * Provides a [MainScope] instance configured with the [DispatcherProvider]
 *
 * Main thread based coroutineScope; its context is created lazily on first access.
 */
class MainScope(
    dispatcherProvider: DispatcherProvider
) : CoroutineScope {
    /**
     * SYNCHRONIZED means threads racing on first access still see one context, and therefore one
     * parent job, instead of each creating its own.
     */
    private val context: Lazy<CoroutineContext> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        createContext(dispatcherProvider)
    }

    override val coroutineContext: CoroutineContext
        get() = context.value

    companion object {
        @JvmStatic
        private fun createContext(dispatcherProvider: DispatcherProvider): CoroutineContext = SupervisorJob() + dispatcherProvider.get()
    }
}
