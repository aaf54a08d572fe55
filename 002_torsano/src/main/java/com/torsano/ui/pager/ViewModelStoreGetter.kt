/*
 * Function object that returns the activity's ViewModelStore, read again on every call.
 */
package com.torsano.ui.pager

import androidx.lifecycle.ViewModelStore

private class ViewModelStoreGetter(
    private val activity: StoryPagerActivity
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = activity.viewModelStore
}
