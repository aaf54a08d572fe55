/*
 * Builds an ImageViewModel from the constructor's ids, URL and shared state, plus a PlayerBase and
 * a SettingsPort taken from the component's providers. The component must be a
 * ProviderTwinComponent whose first and second providers give those two types in that order, or a
 * cast throws ClassCastException.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torsano.data.StoryDataSource
import com.torsano.data.settings.SettingsPort
import com.torsano.ui.customviews.PlayerBase
import com.torsano.ui.di.datasource.DataSourceScope
import com.torsano.ui.pager.StoryPagerViewModel

internal class ImageViewModelFactory(
    private val component: PagesContract,
    private val repository: StoryDataSource,
    private val pageState: StoryPagerViewModel,
    private val imageId: String,
    private val imageUrl: String,
    private val dataSource: DataSourceScope,
    private val arguments: Map<*,*>?
) : ViewModelProvider.Factory {

    /**
     * modelClass is never checked, so every request gets an ImageViewModel with an unchecked cast
     * to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val component = (component as ProviderTwinComponent).providers
        val playerBase = component.firstProvider.get() as PlayerBase
        val settingsPort = component.secondProvider.get() as SettingsPort
        return ImageViewModel(repository, pageState, imageId, imageUrl, dataSource, arguments, playerBase, settingsPort) as T
    }

}
