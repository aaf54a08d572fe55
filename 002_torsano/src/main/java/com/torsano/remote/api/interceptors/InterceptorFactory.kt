/*
 * Dagger factory for the ApiKeyInterceptor: the stored preferences, the logger and the platform
 * type come from their providers on each get().
 */
package com.torsano.remote.api.interceptors

import com.torsano.data.platform.BaseLogger
import com.torsano.data.storage.StorageSource
import com.torsano.ui.util.PlatformType
import dagger.internal.Factory
import dagger.internal.Provider

class InterceptorFactory(
    private val storageProvider: Provider<out StorageSource>,
    private val loggerProvider: Provider<out BaseLogger>,
    private val platformTypeProvider: Provider<out PlatformType>,
) : Factory<ApiKeyInterceptor> {
    override fun get(): ApiKeyInterceptor {
        return ApiKeyInterceptor(storageProvider.get(), loggerProvider.get(), platformTypeProvider.get())
    }
}
