/*
 * Turns ad data into Ad entities and reports clips ad requests to analytics. toAdEntity maps an
 * already fetched StorytellerAd and applies presentation fields resolved from settings.
 * fetchClipsAds asks AdsGateway for one clips ad and builds the Ad straight from the response DTO.
 * Both give each Ad a fresh random local UUID and copy the content id and ad index from the
 * request info.
 */
package com.torsano.data.ads

import com.torsano.data.platform.BaseLogger
import com.torsano.data.settings.SettingsPort
import com.torsano.domain.ads.entities.Ad
import com.torsano.domain.ads.entities.ClipsAdRequestContext
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.ads.ports.AdPort
import com.torsano.domain.ads.ports.AdsPort
import com.torsano.domain.entities.ads.AdDisplayType
import com.torsano.domain.entities.ads.StorytellerAd
import com.torsano.domain.entities.ads.StorytellerAdIconOverlay
import com.torsano.domain.entities.ads.StorytellerStandardAd
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.settings.entities.ActionType
import com.torsano.domain.settings.entities.fromSerializedValue
import com.torsano.domain.settings.entities.toRemoteType
import com.torsano.domain.usecases.analytics.ClipAdsAnalyticsManager
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class AdsRepository(
  internal val storytellerDelegateProvider: AdSource,
  internal val loggingService: BaseLogger,
  private val storytellerAdRemoteDataSource: AdsGateway,
  internal val adsRequestScope: CoroutineScope,
  internal val adsContextProvider: AdsPort,
  internal val modulesProvider: AdPort,
  internal val analyticsManager: ClipAdsAnalyticsManager,
  private val settingsRepository: SettingsPort,
) {

  internal var adsJob: Job? = null

  internal fun toAdEntity(
    ad: StorytellerAd, info: StorytellerAdRequestInfo.ClipsAdRequestInfo
  ): Ad {
    // An ad with no action is treated as a web action.
    val actionType = ad.storytellerAdAction?.type ?: ActionType.WEB
    // Settings are loaded again on every call, and title, swipe-up text, advertiser name and
    // showSwipeUpUi come from this mapper rather than from the raw ad.
    val presentation = ad.toAdDisplayInfo(settingsRepository.loadSettings())
    // Picks the first overlay whose program is AdChoices in any letter case, so "adchoices" also
    // matches, or null when none does. It is carried as the ad's vastIconOverlay.
    val adChoicesOverlay: StorytellerAdIconOverlay? = ad.iconOverlays.firstOrNull { overlay ->
      overlay.program.equals("AdChoices", ignoreCase = true)
    }
    // url and playStoreId both take the action's urlOrStoreId, or "" when there is no action.
    // standardAd and bannerAd are each null unless the ad's standardAd has that subtype.
    return Ad(
      id = UUID.randomUUID().toString(),
      adId = ad.id,
      relatedId = info.itemInfo.contentId,
      title = presentation.title,
      type = ad.type,
      swipeUpUrl = ad.storytellerAdAction?.urlOrStoreId ?: "",
      swipeUpText = presentation.swipeUpText,
      duration = ad.duration,
      url = ad.url,
      trackingPixels = ad.trackingPixels.map { tp -> tp.toEntity() },
      actionType = actionType.toRemoteType(),
      playStoreBundleId = ad.storytellerAdAction?.urlOrStoreId ?: "",
      playcardUrl = ad.playcardUrl ?: "",
      showSwipeUpUi = presentation.showSwipeUpUi,
      adIndex = info.adIndex,
      nativeAd = ad.standardAd as?StorytellerStandardAd.NativeStandardAd,
      bannerAd = ad.standardAd as?StorytellerStandardAd.BannerStandardAd,
      adFormat = ad.adFormat,
      googleAdResponseId = ad.googleResponseId,
      advertiserName = presentation.advertiserName,
      sheetSize = ad.storytellerAdAction?.sheetSize,
      responseInfo = ad.responseInfo,
      vastIconOverlay = adChoicesOverlay,
      videoWidth = ad.videoWidth,
      videoHeight = ad.videoHeight,
    )
  }

  /**
   * Reports a clips ad request with the given trigger and a fixed fullScreen screen mode. External
   * id, content type, times, ad format and ad id are sent as null, and enabled becomes
   * isForegroundPlayer.
   */
  fun trackAdEvent(
    requestContext: ClipsAdRequestContext,
    trigger: String?,
    enabled: Boolean,
  ) {
    val info = requestContext.adRequestInfo
    @Suppress("UNCHECKED_CAST")
    analyticsManager.trackAdRequested(
      adId = info.itemInfo.contentId,
      publisherAdUnitId = null,
      assetId = null,
      playerRef = null,
      playbackPosition = null,
      playerIsFullscreen = requestContext.clipHasAction,
      adFormat = requestContext.clipActionType,
      adSlot = requestContext.clipActionText,
      playerSessionId = requestContext.playerSessionId,
      adRequestId = requestContext.adRequestId,
      adSlotType = "fullScreen",
      adSlotName = trigger,
      sourceCollectionId = info.collection,
      searchInput = requestContext.searchInput,
      adFormatEnum = null,
      adSourceValue = null,
      pageType = requestContext.pageType,
      clipFeedType = requestContext.clipFeedType,
      sourceTriggerIndex = requestContext.clipIndex,
      sourceCategories = requestContext.categoryDetails as List<StorytellerCategory>?,
      sourceCategoryIndex = requestContext.collectionCount,
      isForegroundPlayer = enabled,
      clipDurationSeconds = info.adIndex,
      formData = requestContext.analyticsContext as Map<String, Any?>?,
      overrideTitle = (modulesProvider as InMemoryAdStore).getAdSource(),
    )
  }

  // Returns null when the request fails or yields no ad.
  internal suspend fun fetchClipsAds(
    info: StorytellerAdRequestInfo.ClipsAdRequestInfo
  ): Ad? {
    // Failure always ends as null. A null response is logged with the shared
    // StorytellerAdsException instance, and a thrown exception is logged and swallowed. In both
    // cases the elvis returns null.
    val response = try {
      storytellerAdRemoteDataSource.fetchClipsAds(info).also {
        if (it == null) {
          loggingService.logE("Error fetching storyteller ads (null)", StorytellerAdsException.instance)
        }
      }
    } catch (e: Exception) {
      loggingService.logE("Error fetching storyteller ads", e)
      null
    } ?: return null
    // Parses the serialized action type, which may be null, before it is mapped back with
    // toRemoteType.
    val actionType = fromSerializedValue(response.action?.type)
    // showSwipeUpUi is true only for a non-empty action text, so a missing action gives swipeUpText
    // "" and false. The title is the advertiser name, playcardImage reuses the image url, and the
    // format is always the default AdDisplayType.
    return Ad(
      id = UUID.randomUUID().toString(),
      adId = response.id,
      relatedId = info.itemInfo.contentId,
      title = response.advertiserName,
      type = response.adType,
      swipeUpUrl = response.action?.url ?: "",
      swipeUpText = response.action?.text ?: "",
      duration = response.duration,
      url = response.url,
      trackingPixels = response.toTrackingPixels(),
      actionType = actionType.toRemoteType(),
      playStoreBundleId = response.action?.playStoreBundleId ?: "",
      playcardUrl = response.url,
      showSwipeUpUi = !response.action?.text.isNullOrEmpty(),
      adIndex = info.adIndex,
      adFormat = AdDisplayType,
      sheetSize = response.action?.sheetSize,
    )
  }
}
