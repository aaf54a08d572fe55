/*
 * Builds a QuizViewModel for one page. It passes the source, repository, host pager, page and
 * story ids, data source scope and extras. It also passes a player and settings taken from the
 * dependency providers, cast to PlayerBase and SettingsPort.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torsano.data.StoryDataSource
import com.torsano.data.settings.SettingsPort
import com.torsano.ui.customviews.PlayerBase
import com.torsano.ui.di.datasource.DataSourceScope
import com.torsano.ui.pager.StoryPagerViewModel

internal class PageViewModelFactory(
    private val dependencies: PageEffectsProvider,
    private val repository: StoryDataSource,
    private val host: StoryPagerViewModel,
    private val pageId: String,
    private val storyId: String,
    private val source: String,
    private val dataSource: DataSourceScope,
    private val extras: Map<String, String?>?,
) : ViewModelProvider.Factory {
    /**
     * modelClass is never inspected and the QuizViewModel is cast to T, so a caller must ask for
     * QuizViewModel or a supertype. Every create call runs get() on both providers.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        QuizViewModel(
            source,
            repository,
            host,
            pageId,
            storyId,
            dataSource,
            extras,
            dependencies.providers.firstProvider.get() as PlayerBase,
            dependencies.providers.secondProvider.get() as SettingsPort,
        ) as T
}
