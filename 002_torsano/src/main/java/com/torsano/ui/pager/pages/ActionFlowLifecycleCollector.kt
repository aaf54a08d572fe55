/*
 * Handles ad actions only while the fragment's view lifecycle is at least RESUMED.
 * repeatOnLifecycle starts a new collection loop each time the view resumes and cancels it when
 * the view falls below that state. Actions emitted while paused are therefore not handled, and
 * invoke suspends until the view lifecycle is destroyed.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.torsano.domain.ads.entities.StorytellerGamAdAction
import com.torsano.domain.entities.ads.StandardAdMetaData
import kotlinx.coroutines.flow.SharedFlow

internal class ActionFlowLifecycleCollector(
    private val fragment: NativeAdFragment,
    private val actionFlow: SharedFlow<StorytellerGamAdAction>,
    private val ad: StandardAdMetaData?
) {
    suspend operator fun invoke() {
        fragment.viewLifecycleOwner.repeatOnLifecycle(state = Lifecycle.State.RESUMED) {
            ActionFlowCollectLoop(actionFlow, fragment, ad).invoke()
        }
    }
}
