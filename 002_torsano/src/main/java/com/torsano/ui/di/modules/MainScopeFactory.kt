/*
 * Dagger factory that wraps the injected DispatcherProvider in a new MainScope on every get call;
 * checkNotNullFromProvides enforces the non-null provision contract.
 */
package com.torsano.ui.di.modules

import com.torsano.ui.di.provider.DispatcherProvider
import dagger.internal.Factory
import dagger.internal.Preconditions
import dagger.internal.Provider
import kotlinx.coroutines.CoroutineScope

class MainScopeFactory(
    private val parameter: Provider<@JvmSuppressWildcards DispatcherProvider>
) : Factory<CoroutineScope> {
    override fun get(): CoroutineScope {
        return Preconditions.checkNotNullFromProvides(MainScope(parameter.get()))
    }
}
