/*
 * Dagger factory that creates a new CoroutineScope on every get call, joining a fresh
 * SupervisorJob with the injected dispatcher, so separately obtained scopes never share a job.
 */
package com.torsano.ui.di.modules

import dagger.internal.Factory
import dagger.internal.Preconditions
import dagger.internal.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

class IoScopeFactory(
    private val parameter: Provider<@JvmSuppressWildcards CoroutineDispatcher>
) : Factory<CoroutineScope> {
    override fun get(): CoroutineScope {
        return Preconditions.checkNotNullFromProvides(
            CoroutineScope(
                SupervisorJob() + parameter.get()
            )
        )
    }
}
