/*
 * Records analytics for ads shown in the stories player and keeps a running summary of ad activity
 * for each player session. Each stories ad event (opportunity, request, load, load failure, paid)
 * builds a StorytellerUserActivity and passes it to trackActivity, inherited from AnalyticsTracker. Each then calls
 * incrementAdSessionCounter, which updates that session's record in the list of summaries held by
 * the preference store. reportSessionRecord later turns a stored record into one
 * AD_SESSION_SUMMARY event. Every path first checks the global ad-tracking flag, and every built
 * event reads the shared playbackMode.
 */
package com.torsano.domain.usecases.analytics

import android.view.View
import com.torsano.Storyteller
import com.torsano.data.interactions.InteractionService
import com.torsano.data.interactions.daemons.InteractionsDaemon
import com.torsano.data.settings.SettingsPort
import com.torsano.data.settings.SettingsRepository
import com.torsano.data.storage.StorageSource
import com.torsano.data.storage.StorytellerPreferenceStore
import com.torsano.data.storage.UserStorageResolver
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.entities.stories.StoryCategoryLookup
import com.torsano.domain.settings.entities.StoryAdsConfiguration
import com.torsano.remote.dtos.PageType
import com.torsano.ui.search.SearchInput
import com.torsano.ui.search.toQueryString

/**
 * The methods cast settingsRepository to SettingsRepository and preferenceService to
 * StorytellerPreferenceStore, so the instances passed in must be those concrete types or the cast
 * throws at the first tracked ad.
 */
internal class AdAnalyticsTracker(
    userService: UserStorageResolver,
    interactionService: InteractionService,
    interactionsDaemonController: InteractionsDaemon,
    val settingsRepository: SettingsPort,
    val preferenceService: StorageSource
): AnalyticsTracker(interactionService, userService, interactionsDaemonController), StoryAdsAnalyticsManager {

    /**
     * The mode value of this field is copied into every loaded and paid event. It stays LIST until
     * a caller changes it, so it should be set before the events of a player session are sent.
     */
    var playbackMode: PlaybackMode = PlaybackMode.LIST

    // ── Ad event tracking functions ───────────────────────────────────────────

    override fun adOpportunity(
        story: Story,
        page: Page?,
        adRequestInfo: StorytellerAdRequestInfo.StoriesAdRequestInfo,
        requestId: String,
        placement: String,
        categories: List<StorytellerCategory>,
        adNetwork: String?,
        searchInput: SearchInput?
    ) {
        if (!Storyteller.isAdTrackingEnabled.get()) return
        trackActivity(
            storyAdActivity(StorytellerUserActivity.EventType.AD_OPPORTUNITY, story, page, adRequestInfo,
                requestId, placement, null, categories, adNetwork, searchInput)
        )
        incrementAdSessionCounter(requestId, AdSessionCounterKey.OPPORTUNITY, searchTerm = searchInput?.searchQuery)
    }

    override fun adRequested(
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
        searchInput: SearchInput?
    ) {
        if (!Storyteller.isAdTrackingEnabled.get()) return
        trackActivity(
            storyAdActivity(StorytellerUserActivity.EventType.AD_REQUESTED, story, page, adRequestInfo,
                requestId, placement, adSlot, categories, adNetwork, searchInput)
                .copy(userMuted = isMuted, adUnitId = adUnitId, adDuration = duration)
        )
        incrementAdSessionCounter(requestId, AdSessionCounterKey.REQUESTED, searchTerm = searchInput?.searchQuery)
    }

    override fun trackAdLoaded(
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
        searchInput: SearchInput?
    ) {
        // The flag is read on every call, so changing it takes effect at the next event. When it
        // is false, the method returns before both trackActivity and incrementAdSessionCounter, so
        // the session counters do not grow either.
        val adsEnabled = Storyteller.isAdTrackingEnabled.get()

        if (!adsEnabled) {
            // Don't track ad events if ad analytics is not enabled
            return
        }
        trackActivity(
            storyAdActivity(StorytellerUserActivity.EventType.AD_LOADED, story, page, adRequestInfo,
                requestId, placement, adSlot, categories, adNetwork, searchInput)
                .copy(
                    view = view,
                    userMuted = isMuted,
                    loadDuration = fillTime,
                    adUnitId = adUnitId,
                    adFormat = adFormat,
                    adId = storytellerAdId,
                    adAdvertiser = advertiserName,
                    adNetworkName = adSourceName,
                    sourceId = adSourceId,
                    mediationName = adMediationGroupName,
                    adResponseId = googleResponseId,
                )
        )

        // The counter changes only after the event is sent. Only the search term is passed here,
        // so the revenue and currency arguments take the defaults declared by the interface.
        incrementAdSessionCounter(requestId, AdSessionCounterKey.LOADED,
            searchTerm = searchInput?.searchQuery)
    }

    override fun adFailedToLoad(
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
        searchInput: SearchInput?
    ) {
        if (!Storyteller.isAdTrackingEnabled.get()) return
        trackActivity(
            storyAdActivity(StorytellerUserActivity.EventType.AD_FAILED_TO_LOAD, story, page, adRequestInfo,
                requestId, placement, adSlot, categories, adNetwork, searchInput)
                .copy(
                    userMuted = isMuted,
                    adUnitId = adUnitId,
                    adLoadStatus = adErrorMessage,
                    adDuration = duration,
                    adNetworkName = adSourceName,
                    sourceId = adSourceId,
                )
        )
        incrementAdSessionCounter(requestId, AdSessionCounterKey.FAILED_TO_LOAD, searchTerm = searchInput?.searchQuery)
    }

    /**
     * Builds the same event as trackAdLoaded, with the same gating and placement rules. It adds
     * the revenue fields micros, currencyCode and precisionType and the mute state.
     */
    override fun trackAdPaid(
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
        searchInput: SearchInput?
    ) {
        val adsEnabled = Storyteller.isAdTrackingEnabled.get()

        if (!adsEnabled) {
            // Don't track ad events if ad analytics is not enabled
            return
        }
        trackActivity(
            storyAdActivity(StorytellerUserActivity.EventType.AD_PAID, story, page, adRequestInfo,
                requestId, placement, adSlot, categories, adNetwork, searchInput)
                .copy(
                    view = view,
                    userMuted = isMuted,
                    adUnitId = adUnitId,
                    micros = adValueMicros,
                    currencyCode = currencyCode,
                    precisionType = precision,
                    adFormat = adFormat,
                    adId = storytellerAdId,
                    adAdvertiser = advertiserName,
                    adNetworkName = adSourceName,
                    sourceId = adSourceId,
                    adDuration = duration,
                    adResponseId = googleResponseId,
                )
        )

        // Revenue and currency are forwarded so the session record can add this payment to its
        // running total.
        incrementAdSessionCounter(requestId, AdSessionCounterKey.PAID, adValueMicros, currencyCode, searchInput?.searchQuery)
    }

    /**
     * The fields every stories ad event shares. pageType comes from the given page, then from the
     * story's first page, then falls back to EMPTY. adPlacement is BETWEEN_STORIES when page is
     * null and BETWEEN_PAGES otherwise. adFrequency is read from freshly loaded settings on each
     * call and is null when the stories ad configuration has no frequency. The request id both
     * ties the events together and keys the session counters.
     */
    private fun storyAdActivity(
        type: StorytellerUserActivity.EventType,
        story: Story,
        page: Page?,
        adRequestInfo: StorytellerAdRequestInfo.StoriesAdRequestInfo,
        requestId: String,
        placement: String,
        adSlot: String?,
        categories: List<StorytellerCategory>,
        adNetwork: String?,
        searchInput: SearchInput?,
    ) = StorytellerUserActivity(
        type = type,
        storyId = story.id,
        pageId = page?.id,
        pageType = (page?.type ?: story.pages.firstOrNull()?.type ?: PageType.EMPTY).value,
        actionType = page?.action?.actionType?.serializedValue,
        hasAction = page?.hasAction,
        actionText = page?.action?.text,
        url = page?.action?.url,
        searchTerm = searchInput?.searchQuery,
        searchSort = searchInput?.filterSettings?.sortOrder?.serializedValue,
        searchFilters = searchInput?.filterSettings?.toQueryString(),
        playbackMode = playbackMode.mode,
        isLive = false,
        contentType = "stories",
        adPlacement = if (page == null) AdPlacement.BETWEEN_STORIES.value
                      else AdPlacement.BETWEEN_PAGES.value,
        adFrequency = when (val config = (settingsRepository as SettingsRepository).loadSettings().adConfig.storiesConfig) {
            is StoryAdsConfiguration.BetweenPages -> config.frequency.toString()
            is StoryAdsConfiguration.BetweenStoriesAndPages -> config.frequency.toString()
            else -> null
        },
        adIndex = adRequestInfo.adIndex,
        playerSessionId = requestId,
        adRequestId = requestId,
        adSlot = adSlot,
        adSlotType = placement,
        adSource = adNetwork,
        categoryNames = categories.map { it.name },
        category = StoryCategoryLookup.findCategory(story, adRequestInfo.categories),
        storytellerCategories = categories
    )

    // ── Ad session summary helpers ────────────────────────────────────────────

    override fun incrementAdSessionCounter(playerSessionId: String, field: AdSessionCounterKey, revenueMicros: Long?, currencyCode: String?, searchTerm: String?) {
        // Each call reads the whole stored list, changes one entry and writes the whole list back,
        // so every counter update rewrites all stored session summaries.
        val list = (preferenceService as StorytellerPreferenceStore).getStoryAdSessionSummaries().toMutableList()
        // The list is meant to hold one record per playerSessionId. If several match, only the
        // first one is updated.
        val idx = list.indexOfFirst { it.playerSessionId == playerSessionId }
        // A new record gets this call's search term. Its other fields take the defaults of
        // AdSessionSummaryRecord.
        var record = if (idx >= 0) list[idx] else AdSessionSummaryRecord(playerSessionId, searchTerm = searchTerm)
        // Each field value increments exactly one counter. Only PAID also changes the revenue and
        // currency fields.
        record = when (field) {
            AdSessionCounterKey.OPPORTUNITY -> record.copy(opportunitiesCount = record.opportunitiesCount + 1)
            AdSessionCounterKey.REQUESTED -> record.copy(requestsCount = record.requestsCount + 1)
            AdSessionCounterKey.LOADED -> record.copy(loadsCount = record.loadsCount + 1)
            AdSessionCounterKey.FAILED_TO_LOAD -> record.copy(failedToLoadCount = record.failedToLoadCount + 1)
            AdSessionCounterKey.PAID -> {
                // Mixed currency is sticky. If a record holds USD and a payment in EUR arrives,
                // isMixed becomes true and stays true for every later payment, because
                // record.isMixedCurrency is checked first.
                val isMixed = record.isMixedCurrency || (record.currencyCode != null && currencyCode != null && record.currencyCode != currencyCode)
                // Once the currencies are mixed, the revenue total becomes null because it cannot
                // be summed. Otherwise new micros are added to the stored total, counting a null
                // total as 0. For example, 1_500_000 stored plus 250_000 gives 1_750_000. A null
                // revenueMicros keeps the stored total.
                val newRevenue = if (isMixed) null else if (revenueMicros != null) (revenueMicros + (record.revenueMicros ?: 0L)) else record.revenueMicros
                // The incoming currency replaces the stored one when it is present. A payment
                // without a currency still adds its revenue under the currency already stored.
                val newCurrency = if (isMixed) null else currencyCode ?: record.currencyCode
                record.copy(
                    paidCount = record.paidCount + 1,
                    revenueMicros = newRevenue,
                    currencyCode = newCurrency,
                    isMixedCurrency = isMixed
                )
            }
        }
        // Pick up the searchTerm if present
        if (searchTerm != null) record = record.copy(searchTerm = searchTerm)
        // An existing record is replaced in place, which keeps the list order. A new session's
        // record is appended at the end.
        if (idx >= 0) list[idx] = record else list.add(record)
        // Writes the updated list back, which is what lets the counts outlive this object until
        // the summary is reported.
        preferenceService.setStoryAdSessionSummaries(list)
    }

    /**
     * Only the five counters are checked, so a record with all counters at zero sends nothing,
     * even if it carries revenue or a search term.
     */
    fun reportSessionRecord(record: AdSessionSummaryRecord) {
        if (record.opportunitiesCount > 0 || record.requestsCount > 0 || record.loadsCount > 0 || record.failedToLoadCount > 0 || record.paidCount > 0) {
            trackAdSessionSummary(
                record.playerSessionId,
                record.opportunitiesCount,
                record.requestsCount,
                record.loadsCount,
                record.failedToLoadCount,
                record.paidCount,
                record.revenueMicros,
                record.currencyCode,
                record.searchTerm
            )
        }
    }

    /**
     * Sends a session summary without a view, story or page. Only the session id, counts, revenue,
     * currency and search term are included, and contentType is fixed to stories.
     */
    fun trackAdSessionSummary(
        playerSessionId: String,
        opportunitiesCount: Int,
        requestsCount: Int,
        loadsCount: Int,
        failedToLoadCount: Int,
        paidCount: Int,
        revenueMicros: Long?,
        currencyCode: String?,
        searchTerm: String?
    ) {
        val adsEnabled = Storyteller.isAdTrackingEnabled.get()
        // The flag is checked again when the summary is sent, so counters stored while tracking
        // was on are not reported if tracking has been turned off since.
        if (!adsEnabled) return
        trackActivity(
            StorytellerUserActivity(
                type = StorytellerUserActivity.EventType.AD_SESSION_SUMMARY,
                searchTerm = searchTerm,
                contentType = "stories",
                playerSessionId = playerSessionId,
                adOpportunitiesCount = opportunitiesCount,
                adRequestsCount = requestsCount,
                adLoadsCount = loadsCount,
                adFailedToLoadCount = failedToLoadCount,
                adPaidCount = paidCount,
                adRevenueMicros = revenueMicros,
                adCurrencyCode = currencyCode
            )
        )
    }
}
