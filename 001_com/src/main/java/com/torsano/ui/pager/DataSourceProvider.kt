/*
 * Gets the stories data store from the activity's container, which must be a DependencyGraph or
 * the cast throws.
 */
package com.torsano.ui.pager

import com.torsano.data.StoriesDataStore
import com.torsano.ui.di.DependencyGraph

internal class DataSourceProvider(private val activity: StoryPagerBaseActivity) : () -> StoriesDataStore {
    override fun invoke(): StoriesDataStore {
        return (activity.dataSourceContainer.value as DependencyGraph).storiesDataStore.get()
    }
}
