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
import com.torsano.remote.dtos.AdSourceDto
import com.torsano.remote.dtos.SettingsDto
import com.torsano.remote.dtos.StoryAdsVisibilityDto
import com.torsano.remote.dtos.toPresentationDefaults
import com.torsano.remote.settings.RemoteSettingsApi
import com.torsano.ui.common.toBooleanOrDefault
import com.torsano.ui.common.toDuration

class SettingsFetcher(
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

        // The DTO field names differ from the domain ones. For example, defaultText becomes
        // shareText and the poll texts unanswered and answered become shareText and
        // shareTextWhenAnswered.
        val sharingInstructions = data.sharingInstructions.let { instructions ->
            SharingInstructions(
                shareText = instructions.defaultText,
                shareEmail = instructions.emailText,
                poll = instructions.pollInstructions.let { poll ->
                    PollSharingInstructions(
                        shareText = poll.unanswered,
                        shareTextWhenAnswered = poll.answered,
                        shareEmail = poll.emailUnanswered,
                        shareEmailWhenAnswered = poll.emailAnswered,
                    )
                },
                quizText = instructions.quizText,
                clipInstructions = instructions.clipInstructions.let { clip ->
                    ClipSharingInstructions(
                        shareText = clip.defaultText,
                        shareEmail = clip.email,
                    )
                }
            )
        }

        // With NoAds, any story or clip ad settings the server sent are dropped and only
        // presentation defaults are kept.
        val adConfig = if (adSource == AdSource.NoAds) {
            AdConfiguration(
                presentationDefaults = data.adConfiguration.presentationDefaults.toPresentationDefaults()
            )
        } else {
            // storyAds ends up null either when the DTO has no story ads or when its strategy is
            // None.
            val storyAds = data.adConfiguration.storyAds?.let { dto ->
                when (dto.strategy) {
                    // frequency becomes the story interval and buffer the interval buffer.
                    // initialIndex goes through toDuration before becoming firstAdAfter.
                    StoryAdsVisibilityDto.BetweenStoriesAndPages ->
                        BetweenStoriesAndPages(
                            storyInterval = dto.frequency,
                            storyIntervalBuffer = dto.buffer,
                            firstAdAfter = dto.initialIndex.toDuration(),
                        )
                    StoryAdsVisibilityDto.BetweenPages ->
                        BetweenPages(
                            pageInterval = dto.frequency,
                            firstAdAfter = dto.initialIndex.toDuration(),
                        )
                    // BetweenStories is a single object, so this strategy ignores frequency,
                    // buffer and initialIndex.
                    StoryAdsVisibilityDto.BetweenStories ->
                        BetweenStories
                    StoryAdsVisibilityDto.None ->
                        null
                }
            }

            val clipAds = data.adConfiguration.clipAds?.let {
                // Unlike story ads, clip ads pass initialIndex through unchanged rather than
                // through toDuration.
                BetweenClips(
                    interval = it.frequency,
                    firstAdAfter = it.initialIndex,
                    requestTimeoutSeconds = it.timeout?.takeIf { t -> t > 0L },
                )
            }

            AdConfiguration(
                storyAds = storyAds,
                clipAds = clipAds,
                presentationDefaults = data.adConfiguration.presentationDefaults.toPresentationDefaults()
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
            enabled = features?.paging?.enabled.toBooleanOrDefault(),
            pageSize = features?.paging?.pageSize ?: 20,
            pageBuffer = features?.paging?.pageBuffer ?: 5,
        )
        // followFrom falls back to the string "integratingApp" when the server omits it.
        val followFrom = features?.followFrom ?: "integratingApp"

        val nonSkippableAds = NonSkippableAdsConfig(
            enabled = features?.nonSkippableAds?.enabled.toBooleanOrDefault(),
            minimumDurationMs = features?.nonSkippableAds?.duration?.times(1_000L) ?: 3_000L,
        )

        // theme is passed through from the DTO without mapping.
        return Settings(
            shareMethod = shareMethod,
            adSource = adSource,
            sharingInstructions = sharingInstructions,
            adConfiguration = adConfig,
            enableSearch = searchEnabled,
            enableCaptionsInClips = clipCaptions,
            enableCaptionsInStories = storyCaptions,
            theme = theme,
            clipsPagingConfig = paging,
            followFrom = followFrom,
            nonSkippableAdsConfig = nonSkippableAds,
        )
    }
}
