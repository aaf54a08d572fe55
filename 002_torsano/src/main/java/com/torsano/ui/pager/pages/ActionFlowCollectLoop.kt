/*
 * Collects the shared ad action flow with a fresh GamAdActionCollector bound to the fragment and
 * ad. A SharedFlow never completes, so invoke suspends until its coroutine is cancelled.
 */
package com.torsano.ui.pager.pages

import com.torsano.domain.ads.entities.StorytellerGamAdAction
import com.torsano.domain.entities.ads.StandardAdMetaData
import kotlinx.coroutines.flow.SharedFlow

internal class ActionFlowCollectLoop(
    private val actionFlow: SharedFlow<StorytellerGamAdAction>,
    private val fragment: NativeAdFragment,
    private val ad: StandardAdMetaData?
) {
    suspend operator fun invoke() {
        actionFlow.collect(GamAdActionCollector(fragment, ad))
    }
}
