/*
 * Shows or hides the quiz page's engagement overlay, and records an engagement for the current
 * page on the pager view model only when showing it.
 */
package com.torsano.ui.pager.pages

import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

internal class EngagementOverlayVisibilityLambda(
    private val f : QuizPageFragment
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(visible: Boolean) {
        when (visible){
            true -> f.storyViewModel.value.pagerViewModel.run {
                val pageId = f.pageViewModel.value.pageId
                // UNDISPATCHED runs emitEngagement on the caller's thread until its first
                // suspension, so it starts before the overlay visibility changes below.
                viewModelScope.launch (start = CoroutineStart.UNDISPATCHED){ emitEngagement(pageId) }
            }
            else -> {}
        }
        // binding!! throws if this runs while the fragment's binding is null.
        f.binding!!.overlayContainer.visibility = when (visible) {
            true -> View.VISIBLE
            else -> View.GONE
        }
    }
}
