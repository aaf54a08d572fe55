/*
 * Dagger factory for the SDK-initialized analytics: a new SdkInitializedTracker over the user
 * service, the interaction service, the interactions daemon and the device's platform type.
 */
package com.torsano.ui.di.modules

import com.torsano.data.interactions.InteractionService
import com.torsano.data.interactions.daemons.InteractionsDaemon
import com.torsano.data.storage.UserStorageResolver
import com.torsano.domain.usecases.analytics.SdkInitializedTracker
import com.torsano.ui.util.PlatformType
import dagger.internal.Factory
import dagger.internal.Preconditions
import dagger.internal.Provider

class AnalyticsModuleFactory(
    private val userServiceProvider: Provider<UserStorageResolver>,
    private val interactionServiceProvider: Provider<InteractionService>,
    private val interactionsDaemonProvider: Provider<InteractionsDaemon>,
    private val platformTypeProvider: Provider<PlatformType>
) : Factory<SdkInitializedTracker> {
    override fun `get`(): SdkInitializedTracker = Preconditions.checkNotNullFromProvides(
        SdkInitializedTracker(
            userServiceProvider.`get`(),
            interactionServiceProvider.`get`(),
            interactionsDaemonProvider.`get`(),
            platformTypeProvider.`get`()
        )
    )
}
