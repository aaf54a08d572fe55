/*
 * Tablet story player activity that forwards configuration changes to its view model.
 */
package com.torsano.ui.pager

import android.content.res.Configuration

/**
 * Tablet stories player
 */
@Suppress("LeakingThis")
internal open class StoryPagerActivityTablet : StoryPagerActivity() {
    /**
     * Passes configuration changes on to the view model once the host is ready
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Until the host is ready, changes stop here, after the super call Activity requires.
        if (!started) return
        viewModel.configurationState.value = DefaultConfiguration(newConfig)
    }


}
