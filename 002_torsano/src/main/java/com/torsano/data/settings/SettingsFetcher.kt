/*
 * Builds the domain Settings from the remote settings response. It requests settings with the
 * external user ID from user storage and unwraps the reply, with SettingsDto.DEFAULT as the
 * fallback. Each DTO section is then mapped on its own: ad source, share method, sharing texts, ad
 * placement and feature flags. Missing values are filled with fixed defaults. Nothing is cached
 * here, so every call makes a new request.
 */
package com.torsano.data.settings

import com.torsano.data.storage.UserStorageResolver
import com.torsano.domain.settings.entities.AdConfiguration
import com.torsano.domain.settings.entities.AdSource
import com.torsano.domain.settings.entities.ClipAdsConfiguration.BetweenClips
import com.torsano.domain.settings.entities.ClipPagingConfig
import com.torsano.domain.settings.entities.ClipSharingInstructions
import com.torsano.domain.settings.entities.NonSkippableAdsConfig
import com.torsano.domain.settings.entities.PollSharingInstructions
import com.torsano.domain.settings.entities.Settings
import com.torsano.domain.settings.entities.ShareMethod
import com.torsano.domain.settings.entities.SharingInstructions
import com.torsano.domain.settings.entities.StoryAdsConfiguration.BetweenPages
import com.torsano.domain.settings.entities.StoryAdsConfiguration.BetweenStories
import com.torsano.domain.settings.entities.StoryAdsConfiguration.BetweenStoriesAndPages
import com.torsano.remote.common.unwrap
import com.torsano.remote.dtos.AdPresentationDefaultsMapper
import com.torsano.remote.dtos.AdSourceDto
import com.torsano.remote.dtos.SettingsDto
import com.torsano.remote.dtos.StoryAdsStrategyDto
import com.torsano.remote.settings.RemoteSettingsApi

internal class SettingsFetcher(
    private val settingsAuthorizedApiService: RemoteSettingsApi,
    private val userService: UserStorageResolver
) {

    suspend fun fetchSettings(): Settings {
        val externalUserId = userService.getExternalUserIdIfEnabled()
        val response = settingsAuthorizedApiService.getSettings(externalUserId)

        // The fallback DTO is non-null, so all the mapping below can read data without null checks
        // on the root.
        val data = response.unwrap(SettingsDto.DEFAULT)

        // The when is exhaustive over AdSourceDto, so adding a constant there fails compilation
        // until it is mapped here.
        val adSource = when (data.adSource) {
            AdSourceDto.NoAds -> AdSource.NoAds
            AdSourceDto.IntegratingApp -> AdSource.IntegratingApp
            AdSourceDto.Storyteller -> AdSource.Storyteller
        }

        // Matching is by constant name, so the DTO and domain share-method names must stay
        // identical.
        val shareMethod = ShareMethod.fromName(data.shareMethod.name)

        val sharingInstructions = data.sharingInstructions.let { instructions ->
            SharingInstructions(
                default = instructions.default,
                email = instructions.email,
                poll = instructions.poll.let { poll ->
                    PollSharingInstructions(
                        unanswered = poll.unanswered,
                        answered = poll.answered,
                        emailUnanswered = poll.emailUnanswered,
                        emailAnswered = poll.emailAnswered,
                    )
                },
                quiz = instructions.quiz,
                clips = instructions.clips.let { clip ->
                    ClipSharingInstructions(
                        default = clip.default,
                        email = clip.email,
                    )
                }
            )
        }

        // With NoAds, any story or clip ad settings the server sent are dropped and only
        // presentation defaults are kept.
        val adConfig = if (adSource == AdSource.NoAds) {
            AdConfiguration(
                presentationDefaults = AdPresentationDefaultsMapper.toAdPresentationDefaults(data.adConfiguration.presentationDefaults)
            )
        } else {
            // storyAds ends up null either when the DTO has no story ads or when its strategy is
            // None.
            val storyAds = data.adConfiguration.stories?.let { dto ->
                when (dto.strategy) {
                    // A missing initialIndex starts the ads at index 0.
                    StoryAdsStrategyDto.BETWEEN_STORIES_AND_PAGES ->
                        BetweenStoriesAndPages(
                            frequency = dto.frequency,
                            buffer = dto.buffer,
                            initialIndex = dto.initialIndex ?: 0,
                        )
                    StoryAdsStrategyDto.BETWEEN_PAGES ->
                        BetweenPages(
                            frequency = dto.frequency,
                            initialIndex = dto.initialIndex ?: 0,
                        )
                    // BetweenStories is a single object, so this strategy ignores frequency,
                    // buffer and initialIndex.
                    StoryAdsStrategyDto.BETWEEN_STORIES ->
                        BetweenStories
                    StoryAdsStrategyDto.NONE ->
                        null
                }
            }

            val clipAds = data.adConfiguration.clips?.let {
                // Unlike story ads, clip ads keep a missing initialIndex as null; the timeout is
                // sent in seconds.
                BetweenClips(
                    frequency = it.frequency,
                    initialIndex = it.initialIndex,
                    requestTimeoutMs = it.timeout?.takeIf { t -> t > 0L }?.times(1_000L),
                )
            }

            AdConfiguration(
                storiesConfig = storyAds,
                clipsConfig = clipAds,
                presentationDefaults = AdPresentationDefaultsMapper.toAdPresentationDefaults(data.adConfiguration.presentationDefaults)
            )
        }

        // features may be null as a whole, so every flag read below uses safe calls and falls back
        // to a default.
        val features = data.features
        val searchEnabled = features?.enableSearch ?: false
        val clipCaptions = features?.enableCaptionsInClips ?: false
        val storyCaptions = features?.enableCaptionsInStories ?: false
        val theme = data.theme

        // A missing page size gives 20 and a missing buffer gives 5.
        val paging = ClipPagingConfig(
            enabled = features?.paging?.enabled ?: false,
            pageSize = features?.paging?.pageSize ?: 20,
            pageBuffer = features?.paging?.pageBuffer ?: 5,
        )
        // followFrom falls back to the string "integratingApp" when the server omits it.
        val followFrom = features?.followFrom ?: "integratingApp"

        val nonSkippableAds = NonSkippableAdsConfig(
            enabled = features?.nonSkippableAds?.enabled ?: false,
            duration = features?.nonSkippableAds?.duration?.times(1_000L) ?: 3_000L,
        )

        // theme is passed through from the DTO without mapping.
        return Settings(
            shareMethod = shareMethod,
            adSource = adSource,
            sharingInstructions = sharingInstructions,
            adConfig = adConfig,
            enableSearch = searchEnabled,
            enableCaptionsInClips = clipCaptions,
            enableCaptionsInStories = storyCaptions,
            theme = theme,
            clipPagingConfig = paging,
            followFrom = followFrom,
            nonSkippableAdsConfig = nonSkippableAds,
        )
    }
}
