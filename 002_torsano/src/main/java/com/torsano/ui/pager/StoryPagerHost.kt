/*
 * What the story pager's helpers need from the activity that hosts the pager: its adapter, and
 * the stories data source of its scope.
 */
package com.torsano.ui.pager

import com.torsano.data.StoryDataSource

internal interface StoryPagerHost {
    /**
     * Null while the pager has no StoryPagerAdapter.
     */
    fun storyPagerAdapter(): StoryPagerAdapter?

    val storyDataSource: Lazy<StoryDataSource>
}
