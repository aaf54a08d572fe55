/*
 * Defines the contract for reporting the lifecycle of ads shown in stories: opportunity, request,
 * load, load failure and paid impression, plus a per-session counter increment. Each per-ad event
 * takes the story, an optional page, the stories-specific ad request info, the request id that
 * ties one manager's events together and the slot placement, followed by event-specific metadata.
 * StorytellerAdsManager reports through it and AdAnalyticsTracker implements it.
 */
package com.torsano.domain.usecases.analytics

import android.view.View
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.ui.search.SearchInput

/**
 * Interface for ad analytics operations
 */
internal interface StoryAdsAnalyticsManager {

    /**
     * adUnitId is non-null here, while the load and failure events take it from the optional
     * response info. duration is null while nothing has loaded yet.
     */
    fun adRequested(
        story: Story,
        page: Page?,
        adRequestInfo: StorytellerAdRequestInfo.StoriesAdRequestInfo,
        requestId: String,
        adSlot: String,
        placement: String,
        adUnitId: String?,
        isMuted: Boolean,
        duration: Long?,
        categories: List<StorytellerCategory>,
        adNetwork: String?,
        searchInput: SearchInput?,
    )

    /**
     * The network details come from the ad's response info and may all be null; fillTime is the
     * time the load took.
     */
    fun trackAdLoaded(
        story: Story,
        page: Page?,
        adRequestInfo: StorytellerAdRequestInfo.StoriesAdRequestInfo,
        requestId: String,
        placement: String,
        adSlot: String,
        adUnitId: String?,
        adSourceName: String?,
        adSourceId: String?,
        adSourceInstanceName: String?,
        adSourceInstanceId: String?,
        adAdapterLatencyMillis: Long?,
        adMediationGroupName: String?,
        adMediationAbTestName: String?,
        adMediationAbTestVariant: String?,
        isMuted: Boolean,
        fillTime: Long?,
        categories: List<StorytellerCategory>,
        view: View?,
        adNetwork: String?,
        storytellerAdId: String,
        advertiserName: String?,
        adFormat: String,
        googleResponseId: String?,
        searchInput: SearchInput?,
    )

    /**
     * The error code, domain and message are always passed, though each may be null; the unit id
     * and ad source fields come from the error's own response info.
     */
    fun adFailedToLoad(
        story: Story,
        page: Page?,
        adRequestInfo: StorytellerAdRequestInfo.StoriesAdRequestInfo,
        requestId: String,
        adSlot: String,
        placement: String,
        adUnitId: String?,
        adErrorCode: Int?,
        adErrorDomain: String?,
        adErrorMessage: String?,
        adSourceName: String?,
        adSourceId: String?,
        adSourceInstanceName: String?,
        adSourceInstanceId: String?,
        adAdapterLatencyMillis: Long?,
        isMuted: Boolean,
        duration: Long?,
        categories: List<StorytellerCategory>,
        adNetwork: String?,
        searchInput: SearchInput?,
    )

    /**
     * The revenue value, currency and precision come from the paid event itself.
     */
    fun trackAdPaid(
        story: Story,
        page: Page?,
        adRequestInfo: StorytellerAdRequestInfo.StoriesAdRequestInfo,
        requestId: String,
        adSlot: String,
        placement: String,
        adUnitId: String?,
        adValueMicros: Long,
        currencyCode: String,
        precision: String,
        adSourceName: String?,
        adSourceId: String?,
        adSourceInstanceName: String?,
        adSourceInstanceId: String?,
        adAdapterLatencyMillis: Long?,
        isMuted: Boolean,
        duration: Long,
        categories: List<StorytellerCategory>,
        view: View?,
        adNetwork: String?,
        storytellerAdId: String,
        advertiserName: String?,
        adFormat: String,
        googleResponseId: String?,
        searchInput: SearchInput?,
    )

    /**
     * This is reported before any request is made, so it has no slot or unit id.
     */
    fun adOpportunity(
        story: Story,
        page: Page?,
        adRequestInfo: StorytellerAdRequestInfo.StoriesAdRequestInfo,
        requestId: String,
        placement: String,
        categories: List<StorytellerCategory>,
        adNetwork: String?,
        searchInput: SearchInput?,
    )

    /**
     * Increments the ad session counter of the given type
     */
    fun incrementAdSessionCounter(
        playerSessionId: String,
        field: AdSessionCounterKey,
        revenueMicros: Long? = null,
        currencyCode: String? = null,
        searchTerm: String? = null,
    )
}
