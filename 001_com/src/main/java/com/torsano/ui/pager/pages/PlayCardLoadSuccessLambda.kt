/*
 * Runs when the play card image loads: it waits the pager's load delay for this page, then loads
 * the page. The coroutine runs in the pager view model's scope.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.viewModelScope
import coil.request.SuccessResult
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class PlayCardLoadSuccessLambda(
    private val fragment: StoryVideoPageFragment
) : (SuccessResult) -> Unit {
    override fun invoke(result: SuccessResult) {
        val pvm = fragment.storyPagerViewModel
        val pageIdRef = fragment.pageDataLazy.value.pageId
        // UNDISPATCHED runs the coroutine on the calling thread up to its first suspension, so the
        // delay lookup happens before invoke returns.
        pvm.viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) {
            val delayTime = pvm.getPageLoadDelay(pageIdRef)
            delay(delayTime)
            loadPage(pvm, pageIdRef)
        }
    }
}
