/*
 * Function object that reads the activity's default ViewModel factory each time it is invoked.
 */
package com.torsano.ui.pager

import androidx.lifecycle.ViewModelProvider

private class ViewModelFactoryGetter(
    private val activity: StoryPagerActivity
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory =
        activity.defaultViewModelProviderFactory
}
