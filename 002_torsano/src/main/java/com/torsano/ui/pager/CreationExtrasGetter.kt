/*
 * Function object that returns the activity's default creation extras each time it is invoked.
 */
package com.torsano.ui.pager

import androidx.lifecycle.viewmodel.CreationExtras

private class CreationExtrasGetter(
    private val activity: StoryPagerActivity
) : () -> CreationExtras {

    override fun invoke(): CreationExtras = activity.defaultViewModelCreationExtras
}
