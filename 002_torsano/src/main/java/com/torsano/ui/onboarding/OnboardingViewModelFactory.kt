/*
 * Builds the onboarding view model from launch values held in its fields plus dependencies taken
 * from the contract. The constructor values are reused for every create call, while each
 * dependency is fetched through its provider's get() inside create.
 */
package com.torsano.ui.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torsano.data.StoryDataSource
import com.torsano.data.storage.StorageSource
import com.torsano.ui.customviews.PlayerBase
import com.torsano.ui.pager.screenevents.DismissRequestTracker
import com.torsano.ui.pager.screenevents.ScreenEventFlows
import com.torsano.ui.di.datasource.DataSourceScope

internal class OnboardingViewModelFactory(
    private val provider: OnboardingContract,
    private val startStoryId: String,
    private val dataSource: StoryDataSource,
    private val scopeContainer: DataSourceScope,
    private val analyticsContext: Map<String, Any?>?,
): ViewModelProvider.Factory {

    /**
     * modelClass is ignored and an OnboardingViewModel is always built, so the unchecked cast to T
     * only fails where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T: ViewModel> create(modelClass: Class<T>): T {
        // Requires the contract to be an OnboardingContractImpl; any other implementation throws
        // ClassCastException here.
        val dependencies = (provider as OnboardingContractImpl).dependencies
        return OnboardingViewModel(
            startStoryId = startStoryId,
            dataSource = dataSource,
            scopeContainer = scopeContainer,
            analyticsContext = analyticsContext,
            screenEventsFlow = dependencies.sessionProvider.get() as ScreenEventFlows,
            dismissScreenCompletionCoordinator = dependencies.repositoryProvider.get() as DismissRequestTracker,
            storytellerPlayer = dependencies.dispatcherProvider.get() as PlayerBase,
            prefsService = dependencies.analyticsProvider.get() as StorageSource
        ) as T
    }
}
