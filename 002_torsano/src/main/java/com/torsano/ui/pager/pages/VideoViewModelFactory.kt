/*
 * Builds a PagePlayerViewModel for one video page from the ids, arguments and shared state in the
 * constructor, plus four dependencies taken from the component's providers. The component must
 * be a QuadProvidersComponent whose providers give a PlayerBase, a BaseLogger, a SettingsPort and
 * a MuteStateRouter in that order, or a cast throws ClassCastException.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torsano.data.StoryDataSource
import com.torsano.data.platform.BaseLogger
import com.torsano.data.settings.SettingsPort
import com.torsano.domain.audio.MuteStateRouter
import com.torsano.ui.customviews.PlayerBase
import com.torsano.ui.di.datasource.DataSourceScope
import com.torsano.ui.pager.StoryPagerViewModel

internal class VideoViewModelFactory(
    private val component: PagesBinding,
    private val repository: StoryDataSource,
    private val pageState: StoryPagerViewModel,
    private val storyId: String,
    private val pageId: String,
    private val dataSource: DataSourceScope,
    private val arguments: Map<*, *>?
) : ViewModelProvider.Factory {

    /**
     * modelClass is not consulted, so every request gets a PagePlayerViewModel with an unchecked
     * cast to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val providers = (component as QuadProvidersComponent).providers
        val playerBase = providers.firstProvider.get() as PlayerBase
        val loggingService = providers.secondProvider.get() as BaseLogger
        val settingsPort = providers.thirdProvider.get() as SettingsPort
        val muteStateRouter = providers.fourthProvider.get() as MuteStateRouter
        return PagePlayerViewModel(
            repository, pageState, storyId, pageId, dataSource, arguments as Map<String, Any>?,
            playerBase, loggingService, settingsPort, muteStateRouter
        ) as T
    }
}
