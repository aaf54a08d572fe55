/*
 * Fetches ads for stories and pages from the remote gateway, maps them into Ad entities, and
 * reports each stage of an ad's life to the analytics port. The fetch methods are suspend
 * functions that never throw: they log failures and return null, and on success they record the
 * story or page id in a set. Ads loaded elsewhere as StorytellerAd get converted through
 * toAdEntity and buildAdEntity, which pull display text from the current settings. Every analytics
 * call passes the same requestId and the placement "fullScreen", so events from one manager
 * instance can be tied together.
 */
package com.torsano.data

import android.view.View
import com.torsano.data.ads.AdSource
import com.torsano.data.ads.AdsGateway
import com.torsano.data.ads.InMemoryAdStore
import com.torsano.data.ads.StorytellerAdsException
import com.torsano.data.ads.toAdDisplayInfo
import com.torsano.data.platform.BaseLogger
import com.torsano.data.settings.SettingsPort
import com.torsano.domain.ads.entities.Ad
import com.torsano.domain.ads.entities.StorytellerAdLoadError
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.ads.ports.AdContext
import com.torsano.domain.ads.ports.AdPort
import com.torsano.domain.ads.ports.AdsPort
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.ads.StorytellerAd
import com.torsano.domain.entities.ads.StorytellerAdFormat
import com.torsano.domain.entities.ads.StorytellerAdPaidEvent
import com.torsano.domain.entities.ads.StorytellerStandardAd
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.settings.entities.ActionType
import com.torsano.domain.settings.entities.toRemoteType
import com.torsano.domain.usecases.analytics.StoryAdsAnalyticsManager
import com.torsano.remote.dtos.ActionTypeDto
import com.torsano.remote.dtos.StorytellerAdDto
import com.torsano.ui.search.SearchInput
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * The scope dependency supplies the searchInput that is read fresh on every analytics call, and
 * modulesProvider supplies the ad network name for opportunity and request events.
 */
internal class StorytellerAdsManager(
    val storytellerDelegateProvider: AdSource,
    val loggingService: BaseLogger,
    val adsRequestScope: CoroutineScope,
    private val storytellerAdRemoteDataSource: AdsGateway,
    private val settingsRepository: SettingsPort,
    val modulesProvider: AdPort,
    val adsContextProvider: AdsPort,
    private val storyAdsAnalyticsManager: StoryAdsAnalyticsManager,
    private val scope: ScopeId
) : StoryAdsRepository {

    val pendingAdRequestIds = mutableSetOf<String>()
    /**
     * Story ids whose fetch produced a mapped ad; within this class ids are only added, never
     * removed.
     */
    override val storyAdRequestIds = mutableSetOf<String>()
    val pendingStoryRequestIds = mutableSetOf<String>()
    /**
     * Page ids whose fetch produced a mapped ad, filled the same way as storyAdRequestIds.
     */
    override val pageAdRequestIds = mutableSetOf<String>()

    /**
     * Generated once per manager and never reassigned in this class, so every event it reports
     * carries the same id.
     */
    private var requestId = UUID.randomUUID().toString()

    var pageFetchJob: Job? = null
    var storyFetchJob: Job? = null
    /** The latest GAM request. */
    var gamAdJob: Job? = null

    /**
     * Reports an ad opportunity before any request is made, deriving the placement from the
     * story's categories and the first requested category.
     */
    fun trackAdOpportunity(story: Story, page: Page?, adIndex: Int, categories: List<String>) {
        val itemInfo = StorytellerAdRequestInfo.ItemInfo(
            categories = story.categories,
            contentId = story.id
        )
        // The placement code comes from the story category matching the first requested category
        val firstRequestCategory = categories.firstOrNull()
        // distinct drops repeated categories before the search. For example, requested ["sports",
        // "news"] against story categories with externalIds "news" and "sports" matches the
        // "sports" category, because only the first requested value is used.
        val matchedCategory = itemInfo.categories
            .distinct()
            .firstOrNull { category -> category.externalId == firstRequestCategory }

        // With no match, for example an empty categories list or no story category with that
        // externalId, placement falls back to the empty string, while categories still
        // carries the full requested list.
        val requestInfo = StorytellerAdRequestInfo.StoriesAdRequestInfo(
            placement = matchedCategory?.placementDto?.code ?: "",
            categories = categories,
            adIndex = adIndex,
            itemInfo = itemInfo
        )

        storyAdsAnalyticsManager.adOpportunity(
            story = story,
            page = page,
            adRequestInfo = requestInfo,
            requestId = requestId,
            placement = "fullScreen",
            categories = story.categories,
            adNetwork = (modulesProvider as InMemoryAdStore).getAdSource(),
            searchInput = scope.searchInput()
        )
    }

    /**
     * Attaches a paid-event callback to a loaded native or banner ad so each revenue event is
     * reported with the story, page, slot and mute state known at bind time. Other standard ad
     * kinds get no listener.
     */
    fun bindPaidEventListener(
        ad: StorytellerAd,
        story: Story,
        page: Page?,
        adRequestInfo: StorytellerAdRequestInfo.StoriesAdRequestInfo,
        adSlot: String,
        adsContext: AdContext
    ) {
        val responseInfo = ad.responseInfo

        // Only native and banner ads expose a view to pass to analytics; any other format reports
        // a null view.
        val view: View? = when (val standard = ad.standardAd) {
            is StorytellerStandardAd.NativeStandardAd -> standard.nativeAdView
            is StorytellerStandardAd.BannerStandardAd -> standard.bannerAdView
            else -> null
        }

        // These ad fields are read once here and captured by the closure, so the callback reports
        // the values the ad had when it was bound.
        val adId = ad.id
        val advertiserName = ad.advertiserName
        val adFormat = ad.adFormat.value
        val googleResponseId = ad.googleResponseId

        // adUnitId prefers the response info and falls back to the event's own unit id when the
        // response info or its unit id is null. requestId and searchInput are read when the event
        // fires, not when it is bound.
        val onPaidEventTrigger: (StorytellerAdPaidEvent) -> Unit = { event ->
            storyAdsAnalyticsManager.trackAdPaid(
                story = story,
                page = page,
                adRequestInfo = adRequestInfo,
                requestId = requestId,
                adSlot = adSlot,
                placement = "fullScreen",
                adUnitId = responseInfo?.adUnitId ?: event.adUnitId,
                adValueMicros = event.adValueMicros,
                currencyCode = event.adCurrencyCode,
                precision = event.adValuePrecision,
                adSourceName = responseInfo?.adSourceName,
                adSourceId = responseInfo?.adSourceId,
                adSourceInstanceName = responseInfo?.adSourceInstanceName,
                adSourceInstanceId = responseInfo?.adSourceInstanceId,
                adAdapterLatencyMillis = responseInfo?.adAdapterLatencyMillis,
                isMuted = adsContext.isMuted,
                duration = ad.duration.toLong(),
                categories = story.categories,
                view = view,
                adNetwork = responseInfo?.adSource,
                storytellerAdId = adId,
                advertiserName = advertiserName,
                adFormat = adFormat,
                googleResponseId = googleResponseId,
                searchInput = scope.searchInput()
            )
        }

        (ad.standardAd as? StorytellerStandardAd.NativeStandardAd)?.onPaidEvent = onPaidEventTrigger
        (ad.standardAd as? StorytellerStandardAd.BannerStandardAd)?.onPaidEvent = onPaidEventTrigger
    }

    /**
     * Reports that an ad request was sent. duration is always null because nothing has loaded yet.
     */
    fun trackAdRequested(
        story: Story,
        page: Page?,
        adRequestInfo: StorytellerAdRequestInfo.StoriesAdRequestInfo,
        adSlot: String,
        adUnitId: String?,
        isMuted: Boolean,
        categories: List<StorytellerCategory>
    ) {
        storyAdsAnalyticsManager.adRequested(
            story = story,
            page = page,
            adRequestInfo = adRequestInfo,
            requestId = requestId,
            adSlot = adSlot,
            placement = "fullScreen",
            adUnitId = adUnitId,
            isMuted = isMuted,
            duration = null,
            categories = categories,
            adNetwork = (modulesProvider as InMemoryAdStore).getAdSource(),
            searchInput = scope.searchInput()
        )

    }

    /**
     * Reports a successful load. The caller's duration becomes fillTime, and all network details
     * come from the ad's responseInfo, so they are null when that is absent.
     */
    fun trackAdLoaded(
        story: Story,
        page: Page?,
        adRequestInfo: StorytellerAdRequestInfo.StoriesAdRequestInfo,
        adSlot: String,
        ad: StorytellerAd,
        isMuted: Boolean,
        duration: Long?,
        categories: List<StorytellerCategory>,
        view: View?
    ) {
        val responseInfo = ad.responseInfo

        storyAdsAnalyticsManager.trackAdLoaded(
            story = story,
            page = page,
            adRequestInfo = adRequestInfo,
            requestId = requestId,
            placement = "fullScreen",
            adSlot = adSlot,
            adUnitId = responseInfo?.adUnitId,
            adSourceName = responseInfo?.adSourceName,
            adSourceId = responseInfo?.adSourceId,
            adSourceInstanceName = responseInfo?.adSourceInstanceName,
            adSourceInstanceId = responseInfo?.adSourceInstanceId,
            adAdapterLatencyMillis = responseInfo?.adAdapterLatencyMillis,
            adMediationGroupName = responseInfo?.adMediationGroupName,
            adMediationAbTestName = responseInfo?.adMediationAbTestName,
            adMediationAbTestVariant = responseInfo?.adMediationAbTestVariant,
            isMuted = isMuted,
            fillTime = duration,
            categories = categories,
            view = view,
            adNetwork = responseInfo?.adSource,
            storytellerAdId = ad.id,
            advertiserName = ad.advertiserName,
            adFormat = ad.adFormat.value,
            googleResponseId = ad.googleResponseId,
            searchInput = scope.searchInput()
        )
    }

    /**
     * Reports a failed load using the error's own responseInfo, so the unit id and ad source
     * fields can be null while the error code, domain and message are always passed.
     */
    fun trackAdFailedToLoad(
        story: Story,
        page: Page?,
        adRequestInfo: StorytellerAdRequestInfo.StoriesAdRequestInfo,
        adSlot: String,
        adLoadError: StorytellerAdLoadError,
        isMuted: Boolean,
        categories: List<StorytellerCategory>
    ) {
        val responseInfo = adLoadError.responseInfo
        storyAdsAnalyticsManager.adFailedToLoad(
            story = story,
            page = page,
            adRequestInfo = adRequestInfo,
            requestId = requestId,
            adSlot = adSlot,
            placement = "fullScreen",
            adUnitId = responseInfo?.adUnitId,
            adErrorCode = adLoadError.adErrorCode,
            adErrorDomain = adLoadError.adErrorDomain,
            adErrorMessage = adLoadError.adErrorMessage,
            adSourceName = responseInfo?.adSourceName,
            adSourceId = responseInfo?.adSourceId,
            adSourceInstanceName = responseInfo?.adSourceInstanceName,
            adSourceInstanceId = responseInfo?.adSourceInstanceId,
            adAdapterLatencyMillis = responseInfo?.adAdapterLatencyMillis,
            isMuted = isMuted,
            duration = null,
            categories = categories,
            adNetwork = responseInfo?.adSource,
            searchInput = scope.searchInput()
        )
    }

    /**
     * Returns null on a thrown exception or a null response, after logging either one; a null
     * response is logged with the shared StorytellerAdsException as its cause. The ad is mapped with no page,
     * so its pageId is null.
     */
    override suspend fun fetchStoryAds(
        story: Story,
        adRequestInfo: StorytellerAdRequestInfo.StoriesAdRequestInfo
    ): Ad? {
        var dto: StorytellerAdDto? = null

        try {
            dto = storytellerAdRemoteDataSource.fetchStoriesAds(adRequestInfo = adRequestInfo)?.firstOrNull()
            if (dto == null) {
                loggingService.logE(
                    msg = "Error fetching page storyteller ads (null)",
                    error = StorytellerAdsException.instance
                )
            }
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            loggingService.logE(msg = "Error fetching page storyteller ads", error = exception)
        }

        val mappedAd = dto?.let { adDto -> mapAdDto(adDto, adRequestInfo, page = null) }

        if (mappedAd != null) {
            // The story id is recorded only when mapping produced an ad, so failed fetches leave
            // storyAdRequestIds unchanged.
            storyAdRequestIds.add(story.id)
        }

        return mappedAd
    }

    /**
     * Same flow as fetchStoryAds, except the page is passed to mapping, so the ad carries the page
     * id, and success is recorded in pageAdRequestIds.
     */
    suspend fun fetchPageAds(
        page: Page,
        adRequestInfo: StorytellerAdRequestInfo.StoriesAdRequestInfo
    ): Ad? {
        var dto: StorytellerAdDto? = null

        try {
            dto = storytellerAdRemoteDataSource.fetchStoriesAds(adRequestInfo = adRequestInfo)?.firstOrNull()
            if (dto == null) {
                loggingService.logE(
                    msg = "Error fetching page storyteller ads (null)",
                    error = StorytellerAdsException.instance
                )
            }
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            loggingService.logE(msg = "Error fetching page storyteller ads", error = exception)
        }

        val mappedAd = dto?.let { adDto -> mapAdDto(adDto, adRequestInfo, page) }

        if (mappedAd != null) {
            pageAdRequestIds.add(page.id)
        }

        return mappedAd
    }

    /**
     * Treats the ad as a page ad exactly when a page is given. It uses WEB as the action type when
     * the ad has no action or the action has no type.
     */
    fun toAdEntity(
        ad: StorytellerAd,
        adRequestInfo: StorytellerAdRequestInfo.StoriesAdRequestInfo,
        page: Page?,
        categories: List<StorytellerCategory>
    ): Ad {
        val isPageAd = page != null
        val actionType = ad.storytellerAdAction?.type ?: ActionType.WEB

        return buildAdEntity(
            ad = ad,
            isPageAd = isPageAd,
            contentId = adRequestInfo.itemInfo.contentId,
            pageId = page?.id,
            adActionType = actionType,
            categories = categories,
            adIndex = adRequestInfo.adIndex
        )
    }

    /**
     * Combines the ad with display info derived from the current settings. A new UUID is created
     * on each call, so building the same StorytellerAd twice yields two entities with different
     * ids.
     */
    fun buildAdEntity(
        ad: StorytellerAd,
        isPageAd: Boolean,
        contentId: String?,
        pageId: String?,
        adActionType: ActionType,
        categories: List<StorytellerCategory>,
        adIndex: Int
    ): Ad {
        // Title, swipe-up text, swipe-up visibility and fallback advertiser name all come from
        // this display info rather than directly from the ad.
        val displayInfo = ad.toAdDisplayInfo(settingsRepository.loadSettings())

        // Picks the first overlay whose program equals "AdChoices" in any letter case, for example
        // "adchoices"; the value is null when no overlay matches.
        val adChoicesOverlay = ad.iconOverlays.firstOrNull {
            it.program.equals("AdChoices", ignoreCase = true)
        }

        // relatedPageId is kept only for page ads. swipeUpUrl and playStoreBundleId both take urlOrStoreId,
        // which becomes an empty string when the ad has no action.
        return Ad(
            id = UUID.randomUUID().toString(),
            adId = ad.id,
            relatedId = contentId.orEmpty(),
            relatedPageId = if (isPageAd) pageId else null,
            title = displayInfo.title,
            type = ad.type,
            swipeUpUrl = ad.storytellerAdAction?.urlOrStoreId.orEmpty(),
            swipeUpText = displayInfo.swipeUpText,
            duration = ad.duration,
            url = ad.url,
            trackingPixels = ad.trackingPixels.map { it.toEntity() },
            actionType = adActionType.toRemoteType(),
            playStoreBundleId = ad.storytellerAdAction?.urlOrStoreId.orEmpty(),
            playcardUrl = ad.playcardUrl.orEmpty(),
            showSwipeUpUi = displayInfo.showSwipeUpUi,
            adIndex = adIndex,
            categories = categories,
            nativeAd = ad.standardAd as? StorytellerStandardAd.NativeStandardAd,
            bannerAd = ad.standardAd as? StorytellerStandardAd.BannerStandardAd,
            adFormat = ad.adFormat,
            googleAdResponseId = ad.googleResponseId,
            advertiserName = displayInfo.advertiserName.orEmpty(),
            sheetSize = ad.storytellerAdAction?.sheetSize,
            responseInfo = ad.responseInfo,
            vastIconOverlay = adChoicesOverlay,
            videoWidth = ad.videoWidth,
            videoHeight = ad.videoHeight
        )
    }

    companion object {
        /**
         * Maps a remote DTO straight to an Ad. showSwipeUpUi is true only when the action text is
         * non-empty; a missing action leaves swipeUpUrl, swipeUpText and playStoreBundleId as empty
         * strings. playcardUrl reuses the ad url.
         */
        private fun mapAdDto(
            adDto: StorytellerAdDto,
            adRequestInfo: StorytellerAdRequestInfo.StoriesAdRequestInfo,
            page: Page?
        ): Ad = Ad(
            id = UUID.randomUUID().toString(),
            adId = adDto.id,
            relatedId = adRequestInfo.itemInfo.contentId.orEmpty(),
            relatedPageId = page?.id,
            title = adDto.advertiserName,
            type = adDto.adType,
            swipeUpUrl = adDto.action?.url.orEmpty(),
            swipeUpText = adDto.action?.text.orEmpty(),
            duration = adDto.duration,
            url = adDto.url,
            trackingPixels = adDto.toTrackingPixels(),
            actionType = ActionTypeDto.fromValue(adDto.action?.type),
            playStoreBundleId = adDto.action?.playStoreBundleId.orEmpty(),
            playcardUrl = adDto.url,
            showSwipeUpUi = !adDto.action?.text.isNullOrEmpty(),
            adIndex = adRequestInfo.adIndex,
            adFormat = StorytellerAdFormat,
            sheetSize = adDto.action?.sheetSize
        )
    }
}

// Only a search scope carries a search input; every other scope reports none.
private fun ScopeId.searchInput(): SearchInput? = (this as? SearchScope)?.searchInput
