/*
 * Builds PollViewModel instances for one poll page, passing on the constructor arguments. The
 * settings and player are pulled from the feature component's providers each time create is
 * called.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torsano.data.StoryDataSource
import com.torsano.data.settings.SettingsPort
import com.torsano.ui.customviews.PlayerBase
import com.torsano.ui.di.datasource.DataSourceScope
import com.torsano.ui.pager.StoryPagerViewModel

@Suppress("UNCHECKED_CAST")
internal class PollViewModelFactory(
    private val component: PagesFeature,
    private val dataSource: StoryDataSource,
    private val storyViewModel: StoryPagerViewModel,
    private val storyId: String,
    private val pageId: String,
    private val playbackMode: String,
    private val scope: DataSourceScope,
    private val dataMap: Map<String, Any?>?,
) : ViewModelProvider.Factory {
    /**
     * modelClass is never inspected: a PollViewModel is always returned and cast to T without a
     * check, which is why the unchecked-cast warning is suppressed.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Throws ClassCastException unless the component is a ProviderCoupleComponent.
        val providers = (component as ProviderCoupleComponent).providers
        return PollViewModel(
            dataSource = dataSource,
            storyViewModel = storyViewModel,
            storyId = storyId,
            pageId = pageId,
            scope = scope,
            playbackMode = playbackMode,
            pollData = dataMap,
            settingsRepository = providers.firstProvider.get() as SettingsPort,
            storytellerPlayer = providers.secondProvider.get() as PlayerBase,
        ) as T
    }
}
