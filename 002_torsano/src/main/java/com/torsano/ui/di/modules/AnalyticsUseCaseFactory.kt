/*
 * Dagger factory that assembles an SdkInitializedTracker and exposes it as the AnalyticsPort. Each
 * get call first pulls user storage, the interaction service, the interactions daemon and the
 * platform type from their providers, then builds a new tracker from them. Whether those
 * dependencies are shared between trackers depends on how their providers are scoped, not on this
 * class.
 */
package com.torsano.ui.di.modules

import com.torsano.data.interactions.InteractionService
import com.torsano.data.interactions.daemons.InteractionsDaemon
import com.torsano.data.storage.UserStorageResolver
import com.torsano.domain.usecases.analytics.AnalyticsPort
import com.torsano.domain.usecases.analytics.SdkInitializedTracker
import com.torsano.ui.util.PlatformType
import dagger.internal.Factory
import dagger.internal.Preconditions
import dagger.internal.Provider

internal class AnalyticsUseCaseFactory(
    private val userService: Provider<@JvmSuppressWildcards UserStorageResolver>,
    private val interactionService: Provider<out InteractionService>,
    private val interactionsDaemonController: Provider<@JvmSuppressWildcards InteractionsDaemon>,
    private val platformType: Provider<@JvmSuppressWildcards PlatformType>,
) : Factory<AnalyticsPort> {
    override fun get(): AnalyticsPort {
        val userStorage = userService.get()
        val interactionSvc = interactionService.get()
        val interactionsDaemon = interactionsDaemonController.get()
        // The local name shadows the provider property, but the right-hand side still reads the
        // property because a local is not in scope within its own initializer.
        val platformType = platformType.get()
        return Preconditions.checkNotNullFromProvides(
            SdkInitializedTracker(
                userStorage,
                interactionSvc,
                interactionsDaemon,
                platformType
            )
        )
    }
}
