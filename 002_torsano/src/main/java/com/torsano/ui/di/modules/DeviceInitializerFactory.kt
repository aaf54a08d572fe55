/*
 * Dagger factory that builds a new InitState on every get call from the injected LifecycleOwner
 * and BaseLogger.
 */
package com.torsano.ui.di.modules

import androidx.lifecycle.LifecycleOwner
import com.torsano.data.platform.BaseLogger
import com.torsano.device.init.InitState
import dagger.internal.Factory
import dagger.internal.Preconditions
import dagger.internal.Provider

internal class DeviceInitializerFactory(
    private val lifecycle: Provider<LifecycleOwner>,
    private val loggingService: Provider<BaseLogger>,
) : Factory<InitState> {
    override fun get(): InitState {
        // The local shadows the provider property; the initializer still calls the property's get
        // because the local is not yet in scope there.
        val lifecycle = lifecycle.get()
        val logger = loggingService.get()
        return Preconditions.checkNotNullFromProvides(
            InitState(lifecycle, logger)
        )
    }
}
