/*
 * Builds a coroutine scope exactly as MainScope does: a SupervisorJob plus the dispatcher from the
 * given DispatcherProvider, created lazily and cached. Which dispatcher is used is decided only by
 * the provider passed in, not by this class.
 */
package com.torsano.ui.di.modules

import com.torsano.ui.di.provider.DispatcherProvider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * Provides a [CoroutineScope] configured with the [DispatcherProvider]
 * of the main immediate dispatcher.
 * Main thread based coroutineScope; its context is created lazily on first access.
 */
class MainImmediateScope(
    dispatcherProvider: DispatcherProvider
) : CoroutineScope {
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
