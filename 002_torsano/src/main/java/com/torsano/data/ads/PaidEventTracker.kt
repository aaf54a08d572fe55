/*
 * Captures the request, ad, placement, slot id, response info and ad context when it is built. A
 * paid event that arrives later can then be logged with the context of the load that produced it.
 */
package com.torsano.data.ads

import com.torsano.domain.ads.entities.Ad
import com.torsano.domain.ads.entities.ClipsAdRequestContext
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.ads.ports.AdContext
import com.torsano.domain.entities.ads.StorytellerAdPaidEvent
import com.torsano.domain.entities.ads.StorytellerAdResponseInfo

class PaidEventTracker internal constructor(
    private val loader: AdsRepository,
    private val requestInfo: StorytellerAdRequestInfo.ClipsAdRequestInfo,
    private val adInfo: Ad,
    private val placement: ClipsAdRequestContext,
    private val slotId: String,
    private val responseInfo: StorytellerAdResponseInfo?,
    private val adContext: AdContext,
) : (StorytellerAdPaidEvent) -> Unit {
    /**
     * Every call passes the event and the same captured values to logAdPaidEvent. Nothing here
     * checks whether the request coroutine is still active.
     */
    override fun invoke(paidEvent: StorytellerAdPaidEvent) {
        logAdPaidEvent(
            loader,
            requestInfo,
            adInfo,
            placement,
            slotId,
            responseInfo,
            adContext,
            paidEvent,
        )
    }
}
