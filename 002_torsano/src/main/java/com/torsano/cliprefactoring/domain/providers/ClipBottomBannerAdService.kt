/*
 * Loads and caches one bottom banner ad per clip id and publishes each clip's banner state through
 * a StateFlow of maps keyed by clip id. requestBottomBanner checks whether a banner is allowed,
 * then loads the current clip's banner and afterwards preloads the next clip's, both through
 * loadBanner. loadBanner reuses a cached ad, skips a clip already loading, or builds an ad request
 * and hands it to requestAdFromModules. That method reports one ad opportunity and asks each ad
 * module in turn until one returns a banner. dispose is what detaches a clip's banner view,
 * disposes the ad and drops its state entry.
 */
package com.torsano.cliprefactoring.domain.providers

import android.view.ViewGroup
import com.torsano.cliprefactoring.domain.model.ads.BottomBannerAdState
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.data.platform.BaseLogger
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.data.ads.InMemoryAdStore
import com.torsano.domain.ads.ports.AdContext
import com.torsano.domain.ads.ports.AdContextHolder
import com.torsano.domain.ads.ports.AdPort
import com.torsano.domain.ads.ports.AdsPort
import com.torsano.domain.ads.ports.StorytellerAdRequestTrackingModule
import com.torsano.domain.ads.ports.StorytellerModule
import com.torsano.domain.entities.ads.BannerAdFormat
import com.torsano.domain.entities.ads.StorytellerStandardAd
import com.torsano.domain.usecases.analytics.ClipAdsAnalyticsManager
import com.torsano.remote.dtos.PageType
import com.torsano.ui.search.SearchInput
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine

internal class ClipBottomBannerAdService(
    private val adContextProvider: AdsPort,
    internal val loggingService: BaseLogger,
    val modulesProvider: AdPort,
    val clipAdsAnalyticsManager: ClipAdsAnalyticsManager
) {


    /**
     * Written only through setState and dispose, each of which replaces the whole map, so
     * collectors of bannerStatesView always see a complete snapshot; a clip missing from the map
     * has no banner state at all, which is what dispose leaves behind.
     */
    private val bannerStates = MutableStateFlow<Map<String, BottomBannerAdState>>(emptyMap())
    val bannerStatesView: StateFlow<Map<String, BottomBannerAdState>> = bannerStates.asStateFlow()


    /**
     * Marks clips whose load is in flight, mapped to the Job of the coroutine running loadBanner;
     * the entry is the duplicate-request guard and is cleared in loadBanner's finally block.
     */
    private val loadingJobs = ConcurrentHashMap<String, Job>()
    /**
     * Cache of loaded banners by clip id; an entry makes loadBanner return at once with Loaded,
     * and only dispose or a newer load for the same clip removes it.
     */
    private val bannerAds = ConcurrentHashMap<String, StorytellerStandardAd.BannerStandardAd>()

    internal val clipJobs = ConcurrentHashMap<String, Job>()
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Both loadBanner calls run one after another in the caller's coroutine, so this suspends
     * until the current clip's load finishes before the next clip's preload even starts.
     */
    suspend fun requestBottomBanner(
        currentClip: ClipModel,
        nextClip: ClipModel?,
        clipsSessionId: String,
        bannerAdAllowed: Boolean,
        playerSessionId: String,
        clipFeedType: ClipKey.Type,
        clipIndex: Int,
        collectionCount: Int,
        searchInput: SearchInput?,
        adContextFeedItem: Map<String, String>?

    ) {
        /**
         * When banners are not allowed only the current clip is marked Disabled; the next clip is
         * neither marked nor preloaded.
         */
        if (!bannerAdAllowed) {
            setState(currentClip.id, BottomBannerAdState.Disabled)
            return
        }

        /**
         * Ad clips get no state entry, and returning here also skips the preload of the following
         * clip.
         */
        if (currentClip.isAd) {
            loggingService.debug("Skipping bottom banner for ad clip ${currentClip.id}", TAG)
            return
        }
        val bannerAnalyticsContext=BannerAnalyticsContext(
            playerSessionId,
            clipFeedType,
            clipIndex,
            collectionCount,
            searchInput,
            adContextFeedItem
        )

        loadBanner(currentClip, clipsSessionId,bannerAnalyticsContext)

        // Preload next clip
        val nextClipIndex=clipIndex+1
        /**
         * The preload copies every analytics value except the index, e.g. clipIndex 4 gives the
         * next clip index 5; a next clip that is an ad is skipped.
         */
        nextClip?.let { next ->
            if (!next.isAd) {
                loadBanner(next, clipsSessionId,BannerAnalyticsContext(
                    bannerAnalyticsContext.playerSessionId,
                    bannerAnalyticsContext.clipFeedType,
                    nextClipIndex,
                    bannerAnalyticsContext.collectionCount,
                    bannerAnalyticsContext.searchInput,
                    bannerAnalyticsContext.analyticsContext
                ))
            }
        }
    }

    /**
     * Cancels any job held in clipJobs for the clip, detaches the cached banner view from whatever
     * ViewGroup holds it before calling onDispose, and removes the state entry, so a later request
     * for the same id starts with an empty cache.
     */
    fun dispose(clipId: String) {
        clipJobs.remove(clipId)?.cancel()

        bannerAds.remove(clipId)?.let { ad ->
            (ad.bannerAdView.parent as? ViewGroup)?.removeView(ad.bannerAdView)
            ad.onDispose()
            loggingService.debug("Disposed bottom banner for clip $clipId", TAG)
        }

        bannerStates.value = bannerStates.value - clipId
    }

    private suspend fun loadBanner(
        clip: ClipModel,
        clipsSessionId: String,
        bottomBannerAnalyticsContext: BannerAnalyticsContext
    ) {
        val clipId = clip.id


        // A cached ad short-circuits the request without sending any new analytics event.
        bannerAds[clipId]?.let { ad ->
            loggingService.debug("Using cached banner for clip $clipId", TAG)
            setState(clipId, BottomBannerAdState.Loaded(ad))
            return
        }

        // A second call for a clip already loading, such as a preload followed by the real
        // request, returns without touching state, so the first load's Loading state stays in
        // place.
        if (loadingJobs.containsKey(clipId)) {
            loggingService.debug("Banner already loading for clip $clipId", TAG)
            return
        }

        // If the caller's context has no Job, no entry is stored and the duplicate guard does not
        // cover this load.
        coroutineContext[Job]?.let { loadingJobs[clipId] = it }

        // The finally block clears the loading mark on every exit, including the early return for
        // a missing AdContext, a thrown exception and cancellation while suspended in the module
        // request.
        try {
            setState(clipId, BottomBannerAdState.Loading)


            val originalAdContext = (adContextProvider as AdContextHolder).awaitAdContext()

            // Only a context with a non-null activity is usable; from it a new AdContext is built
            // with the fourth argument set to false and the last to true, and setDesignatedEntity
            // ties that new instance, not the shared one, to this clip.
            val adContext = originalAdContext?.activity?.let { activity ->
                AdContext(
                    originalAdContext.context,
                    activity,
                    originalAdContext.uiTheme,
                    false,
                    originalAdContext.isMuted,
                    originalAdContext.showMuteButton,
                    originalAdContext.clipsActionButtonFullWidth,
                    originalAdContext.isEmbeddedClips,
                    true
                ).apply {
                    setDesignatedEntity(
                        clipId = clipId
                    )
                }
            }

            // Null here covers both a null result from awaitAdContext and a context without an
            // activity.
            if (adContext == null) {
                loggingService.logW("AdContext is null for bottom banner, clip $clipId", tag = TAG)
                setState(
                    clipId,
                    BottomBannerAdState.Error("AdContext unavailable")
                )
                return
            }

            val itemInfo = StorytellerAdRequestInfo.ItemInfo(
                clip.categories,
                clipId
            )

            // previousClipIds is always empty for banners, and the ad index is the clip's adIndex
            // passed through randomOffsetMinutes.
            val adRequestInfo = StorytellerAdRequestInfo.ClipsAdRequestInfo(
                clipsSessionId,
                emptyList(),
                itemInfo,
                clip.adIndex ?: 0
            )


            val ad = requestAdFromModules(adContext, adRequestInfo, clip, clipId,clip.pageType,bottomBannerAnalyticsContext)

            if (ad != null) {

                // Because the cache was checked on entry, an old ad is present only if another
                // load stored one for this clip while this one was suspended; it is detached and
                // disposed before being replaced so its view is not left attached.
                bannerAds.remove(clipId)?.let { oldAd ->
                    val parent = oldAd.bannerAdView.parent
                    if (parent is ViewGroup) {
                        parent.removeView(oldAd.bannerAdView)
                    }


                    oldAd.onDispose()
                    loggingService.debug(
                        "Disposed previous banner for clip $clipId before loading new one",
                        TAG
                    )
                }

                bannerAds[clipId] = ad
                setState(clipId, BottomBannerAdState.Loaded(ad))
                loggingService.debug("Bottom banner loaded for clip $clipId", TAG)
            } else {
                // NoFill means either no modules exist or every module answered without a banner.
                setState(clipId, BottomBannerAdState.NoFill)
                loggingService.debug("No fill for bottom banner, clip $clipId", TAG)
            }

        } finally {
            loadingJobs.remove(clipId)
        }
    }

    private suspend fun requestAdFromModules(
        adContext: AdContext,
        adRequestInfo: StorytellerAdRequestInfo.ClipsAdRequestInfo,
        clip: ClipModel,
        clipId: String,
        pageType: PageType,
        bottomBannerAnalyticsContext: BannerAnalyticsContext
    ): StorytellerStandardAd.BannerStandardAd? {
        // One correlation id is shared by the opportunity event and by the handlers of every
        // module tried, so all analytics for this request can be grouped.
        val correlationId = UUID.randomUUID().toString()

        // The opportunity is reported once per request and before the module list is checked, so
        // it is sent even when no module exists.
        clipAdsAnalyticsManager.adOpportunity(
            clipId = clipId,
            adCampaign = null,
            isLaunchEvent = null,
            isVideoAd = null,
            adRequestType = null,
            viewLocation = null,
            publisherId = null,
            externalMediaId = null,
            clipSessionId = bottomBannerAnalyticsContext.playerSessionId,

            correlationId = correlationId,
            adRequestEventName = "bottomBanner",
            triggerId = null,
            collection = adRequestInfo.collection,
            searchInput = bottomBannerAnalyticsContext.searchInput,
            placement = BannerAdFormat,
            profileId = null,
            playerType = pageType,
            clipFeedType = bottomBannerAnalyticsContext.clipFeedType,
            clipIndex = bottomBannerAnalyticsContext.clipIndex,
            categories = clip.categories,
            collectionCount = bottomBannerAnalyticsContext.collectionCount,
            isMuted = adContext.isMuted,
            adIndex = adRequestInfo.adIndex,
            adContext = bottomBannerAnalyticsContext.analyticsContext
        )

        val adModules = (modulesProvider as InMemoryAdStore).modules

        if (adModules.isNullOrEmpty()) {
            loggingService.logW("No modules available for bottom banner ad", tag = TAG)
            return null
        }

        // Modules are tried in list order and each is awaited before the next; the first non-null
        // banner wins and later modules are not asked.
        for (adModule in adModules) {
            // The coroutine stays suspended until the continuation given to the load or error
            // handler is resumed; if the loading coroutine is cancelled meanwhile this throws
            // CancellationException, which leaves the loop and the whole request.
            val ad = suspendCancellableCoroutine<StorytellerStandardAd.BannerStandardAd?> { continuation ->
                val onAdRequested =
                    BottomBannerAnalyticsAction(
                        this,
                        adContext,
                        adRequestInfo,
                        clip,
                        clipId,
                        pageType,
                        bottomBannerAnalyticsContext,
                        correlationId
                    )



                val onComplete = BannerAdLoadHandler(
                    this,
                    clipId,
                    bottomBannerAnalyticsContext,
                    correlationId,
                    adRequestInfo,
                    pageType,
                    clip,
                    adContext,
                    continuation,
                )

                val onError = BannerAdErrorHandler(
                    this,
                    clipId,
                    bottomBannerAnalyticsContext,
                    correlationId,
                    adRequestInfo,
                    pageType,
                    clip,
                    adContext,
                    continuation,
                )

                // Tracking modules receive onAdRequested and decide when to invoke it; for other
                // modules it is invoked here with null just before the request.
                if (adModule is StorytellerAdRequestTrackingModule) {
                    adModule.getBottomBannerAdWithRequestTracking(
                        adContext = adContext,
                        adRequestInfo = adRequestInfo,
                        onAdRequested = onAdRequested,
                        onComplete = onComplete,
                        onError = onError
                    )
                } else {
                    onAdRequested(null)

                    adModule.getBottomBannerAd(
                        adContext = adContext,
                        adRequestInfo = adRequestInfo,
                        onComplete = onComplete,
                        onError = onError
                    )
                }
            }

            if (ad != null) {
                return ad
            }
        }

        return null
    }


    /**
     * Replaces the map with a copy holding the new state for the clip; since StateFlow compares
     * values by equality, storing a state equal to the current one emits nothing.
     */
    private fun setState(clipId: String, state: BottomBannerAdState) {
        bannerStates.value = bannerStates.value + (clipId to state)
    }

    companion object {
        private const val TAG = "ClipBottomBannerAdService"
    }
}
