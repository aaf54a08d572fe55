/*
 * Builds an AdViewModel from the ids, arguments and shared state in the constructor, plus three
 * dependencies taken from the component's providers. The component must really be a
 * TripleProvidersComponent, and its first, second and third providers must give a MuteStateRouter, a PlayerBase
 * and a SettingsPort in that order. Otherwise a cast throws ClassCastException.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torsano.data.StoryDataSource
import com.torsano.data.settings.SettingsPort
import com.torsano.domain.audio.MuteStateRouter
import com.torsano.ui.customviews.PlayerBase
import com.torsano.ui.di.datasource.DataSourceScope
import com.torsano.ui.pager.StoryPagerViewModel

internal class AdViewModelFactory(
    private val component: AdViewModelDependencies,
    private val repository: StoryDataSource,
    private val pageState: StoryPagerViewModel,
    private val dataSource: DataSourceScope,
    private val adId: String,
    private val adType: String,
    private val arguments: Map<*,*>?
) : ViewModelProvider.Factory {

    /**
     * modelClass is not consulted, so every request gets an AdViewModel with an unchecked cast to
     * T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T  {
        val component = (component as TripleProvidersComponent).providers
        val muteStateRouter = component.firstProvider.get() as MuteStateRouter
        val playerBase = component.secondProvider.get() as PlayerBase
        val settingsPort = component.thirdProvider.get() as SettingsPort
        return AdViewModel(muteStateRouter, repository, pageState, dataSource, adId, adType, arguments, playerBase, settingsPort) as T
    }

}
