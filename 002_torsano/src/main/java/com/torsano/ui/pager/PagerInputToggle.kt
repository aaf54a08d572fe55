/*
 * Lets the user swipe between story pages only while the activity reports that no ad page is
 * showing.
 */
package com.torsano.ui.pager

internal class PagerInputToggle(
    private val activity: StoryPagerActivity
) {

    suspend operator fun invoke(isLoading: Boolean) {
        val binding = activity.binding

        binding.pager.apply {
            isUserInputEnabled = !activity.isAdPageShowing
        }
    }
}
