/*
 * Holds the request, ad, placement, slot id, response info and ad context of one loaded ad. Each
 * paid event reported for that ad is then logged with the same context.
 */
package com.torsano.data.ads

import com.torsano.domain.ads.entities.Ad
import com.torsano.domain.ads.entities.ClipsAdRequestContext
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.ads.ports.AdContext
import com.torsano.domain.entities.ads.StorytellerAdPaidEvent
import com.torsano.domain.entities.ads.StorytellerAdResponseInfo

class PaidEventForwarder internal constructor(
    private val loader: AdsRepository,
    private val requestInfo: StorytellerAdRequestInfo.ClipsAdRequestInfo,
    private val adInfo: Ad,
    private val placement: ClipsAdRequestContext,
    private val slotId: String,
    private val responseInfo: StorytellerAdResponseInfo?,
    private val adContext: AdContext,
) : (StorytellerAdPaidEvent) -> Unit {
    /**
     * Every call forwards the event and the captured values to logAdPaidEvent. No continuation or
     * activity check is involved, so events are logged after the request has finished too.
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
