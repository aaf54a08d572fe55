/*
 * Defines the contract for reporting the lifecycle of ads shown in stories: opportunity, request,
 * load, load failure and paid impression, plus a per-session summary and a counter increment. Each
 * per-ad event takes the story, an optional page, the stories-specific ad request info, a player
 * session id and a slot type, followed by event-specific metadata. Trailing parameters default to
 * null, so callers only pass the fields they have. The request, loaded, failed and paid events all
 * take an adRequestId, which lets those events be matched to one another.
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
     * The creative fields carry an adRequest prefix here and all default to null. adType,
     * mediaDuration and categories are nullable but have no default, so every caller must pass
     * them, even as null.
     */
    fun adRequested(
        story: Story,
        page: Page?,
        adRequestInfo: StorytellerAdRequestInfo.StoriesAdRequestInfo,
        playerSessionId: String,
        adRequestId: String,
        adSlotType: String,
        adType: String?,
        clipsPlayerModel: Boolean,
        mediaDuration: Long?,
        categories: List<StorytellerCategory>?,
        anchorView: View? = null,
        adRequestTitle: String? = null,
        adRequestDescription: String? = null,
        adRequestCreativeId: String? = null,
        adRequestCreativeType: String? = null,
        searchSessionId: String? = null,
        searchInput: SearchInput? = null,
    )

    /**
     * The network, title, description, creative id and creative type are non-null here, unlike in
     * adFailedToLoad. loadDelay, adFormat, adSource and searchSessionId are nullable but have no
     * default, so they must be passed explicitly.
     */
    fun adLoaded(
        story: Story,
        page: Page?,
        adRequestInfo: StorytellerAdRequestInfo.StoriesAdRequestInfo,
        playerSessionId: String,
        adRequestId: String,
        adSlotType: String,
        adNetwork: String,
        adTitle: String,
        adDescription: String,
        adCreativeId: String,
        adCreativeType: String,
        loadDelay: Long?,
        searchSessionId: String?,
        adFormat: String?,
        adSource: String?,
        clipsPlayerModel: Boolean,
        mediaDuration: Long?,
        categories: List<StorytellerCategory>?,
        anchorView: View? = null,
        adProvider: String? = null,
        adPlacementId: String? = null,
        adDisplayMode: String? = null,
        adVariant: String? = null,
        adTrackingId: String? = null,
        searchInput: SearchInput? = null,
    )

    /**
     * Almost all ad metadata is nullable here, including adNetwork, failureCode and
     * failureMessage. A failure can therefore be reported even when the provider supplied no code,
     * message or creative details.
     */
    fun adFailedToLoad(
        story: Story,
        page: Page?,
        adRequestInfo: StorytellerAdRequestInfo.StoriesAdRequestInfo,
        playerSessionId: String,
        adRequestId: String,
        adSlotType: String,
        adNetwork: String?,
        failureCode: Int?,
        failureMessage: String?,
        adTitle: String?,
        adDescription: String?,
        adCreativeId: String?,
        adCreativeType: String?,
        searchSessionId: String?,
        failureDelay: Long?,
        clipsPlayerModel: Boolean,
        mediaDuration: Long?,
        categories: List<StorytellerCategory>?,
        anchorView: View? = null,
        adProvider: String? = null,
        adPlacementId: String? = null,
        adDisplayMode: String? = null,
        adVariant: String? = null,
        adTrackingId: String? = null,
        searchInput: SearchInput? = null,
    )

    /**
     * Both impressionValue and impressionCurrency are nullable Long values. The network is still
     * required, while creative details may be null.
     */
    fun adPaid(
        story: Story,
        page: Page?,
        adRequestInfo: StorytellerAdRequestInfo.StoriesAdRequestInfo,
        playerSessionId: String,
        adRequestId: String,
        adSlotType: String,
        adNetwork: String,
        impressionValue: Long?,
        adTitle: String?,
        adDescription: String?,
        adCreativeId: String?,
        adCreativeType: String?,
        searchSessionId: String?,
        adFormat: String?,
        impressionCurrency: Long?,
        clipsPlayerModel: Boolean,
        mediaDuration: Long?,
        categories: List<StorytellerCategory>?,
        anchorView: View? = null,
        adProvider: String? = null,
        adPlacementId: String? = null,
        adDisplayMode: String? = null,
        adVariant: String? = null,
        adTrackingId: String? = null,
        searchInput: SearchInput? = null,
    )

    /**
     * This is the only event without an adRequestId, and the only one that gives clipsPlayerModel
     * (false), mediaDuration and categories defaults. A minimal call therefore needs just the
     * story, page, request info, player session id and slot type.
     */
    fun adOpportunity(
        story: Story,
        page: Page?,
        adRequestInfo: StorytellerAdRequestInfo.StoriesAdRequestInfo,
        playerSessionId: String,
        adSlotType: String,
        adType: String? = null,
        clipsPlayerModel: Boolean = false,
        mediaDuration: Long? = null,
        categories: List<StorytellerCategory>? = null,
        anchorView: View? = null,
        adRequestTitle: String? = null,
        adRequestDescription: String? = null,
        adRequestCreativeId: String? = null,
        adRequestCreativeType: String? = null,
        searchSessionId: String? = null,
        searchInput: SearchInput? = null,
    )

    /**
     * Takes no story or page, only a session id with five Int totals, one for each of requests,
     * loads, load failures, opportunities and auto-finished ads. sessionDuration may be null.
     */
    fun adSessionSummary(
        sessionId: String,
        totalAdRequests: Int,
        totalAdsLoaded: Int,
        totalAdsFailedToLoad: Int,
        totalAdOpportunities: Int,
        totalAdsAutoFinished: Int,
        sessionDuration: Long?,
        sessionType: String,
        searchSessionId: String? = null,
    )

    /**
     * Increments the ad session counter of the given type
     */
    fun incrementAdSessionCounter(
        sessionId: String,
        counterType: AdSessionCounterKey,
        impressionValue: Long? = null,
        requestId: String? = null,
        searchQuery: String? = null,
    )
}
