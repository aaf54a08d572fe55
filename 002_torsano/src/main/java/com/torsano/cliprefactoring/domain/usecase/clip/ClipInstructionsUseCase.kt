/*
 * Decides whether to show the clip onboarding instructions and, when it does, which variant to
 * show. getInstructions stops at the first sign of earlier use: a stored preference flag, then
 * locally read clip IDs, then backend user activity, which is checked only when the remote viewing
 * store is enabled. Each of these paths writes the flag, except a failed backend fetch. When
 * nothing is found, resolveInstructions gets the clip feed through getClipFeed (cache first, then
 * network) and picks a variant from the tag and follow features its non-ad clips expose.
 */
package com.torsano.cliprefactoring.domain.usecase.clip

import com.torsano.Storyteller
import com.torsano.cliprefactoring.data.cache.model.toClipFeedModel
import com.torsano.cliprefactoring.data.datasource.clip.ClipCacheSourceImpl
import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.clip.FollowableEntryMode
import com.torsano.data.platform.BaseLogger
import com.torsano.data.storage.StorageSource
import com.torsano.data.storage.StorytellerPreferenceStore
import com.torsano.data.storage.UserStorageResolver
import com.torsano.data.stories.UserActivityRepository
import com.torsano.remote.common.result.OperationResult
import kotlinx.coroutines.CancellationException

/**
 * Business logic for determining if clip instructions should be shown.
 *
 * Criteria:
 * 1. Never seen before (not in preferences)
 * 2. No previously viewed clips
 * 3. No viewed clips on backend
 */
internal class ClipInstructionsUseCase(
    private val preferenceService: StorageSource,
    private val clipGetViewedClipIdsUseCase: GetReadClipIdsUseCase,
    private val userService: UserStorageResolver,
    private val userActivityDtoRepo: UserActivityRepository,
    private val loggingService: BaseLogger,
    private val clipFeedGetFromCacheUseCase: ClipRepositoryClient,
    private val clipFeedUpdateUseCase: ClipFeedUseCase,
) {
    /**
     * Determines if clip instructions should be displayed.
     *
     * @return [Show] with the instructions variant when no user interaction was found,
     * otherwise [ClipUseCaseSingleton]
     */
    suspend fun getInstructions(clipId: String): ClipUseCaseBase {
        // Check if instructions were already seen
        if ((preferenceService as StorytellerPreferenceStore).hasSeenClipInstructions) {
            // Returns without writing anything, because the flag is already stored.
            return ClipUseCaseSingleton.INSTANCE
        }

        // Check local viewed IDs
        val localViewedIds = clipGetViewedClipIdsUseCase()
        if (localViewedIds.isNotEmpty()) {
            // Any locally read clip counts as earlier use. The flag is stored so later calls stop
            // at the first check.
            (preferenceService as StorytellerPreferenceStore).markClipInstructionsSeen()
            return ClipUseCaseSingleton.INSTANCE
        }

        // Check backend data, only when the remote viewing store is enabled
        val externalUserId = (preferenceService as StorytellerPreferenceStore).externalUserId
            .takeIf { Storyteller.enabledRemoteViewingStore.get() }
        // The value is null when the remote viewing store is disabled or no external user ID
        // exists, and then the backend check is skipped.
        if (externalUserId != null) {
            try {
                // userActivity is read only after this fetch, so it must run first.
                userActivityDtoRepo.fetchUserActivity(externalUserId)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                loggingService.logE("Problems with getting user activity data for clips instructions", e)
                // The instructions are hidden but the flag is left unset, so a later call tries
                // the backend again.
                return ClipUseCaseSingleton.INSTANCE
            }
            // If backend has any viewed data, don't show
            if (!userActivityDtoRepo.userActivity?.clipsViewed.isNullOrEmpty()) {
                (preferenceService as StorytellerPreferenceStore).markClipInstructionsSeen()
                return ClipUseCaseSingleton.INSTANCE
            }
        }


        // The flag is stored before the feed is resolved, so the instructions show only once even
        // if the feed lookup fails.
        (preferenceService as StorytellerPreferenceStore).markClipInstructionsSeen()
        return Show(resolveInstructions(clipId))
        }

    /**
     * For example, a feed whose only non-ad clip supports navigation and has category
     * destinations, but has no followable category, yields WITH_TAGS.
     */
    private suspend fun resolveInstructions(clipId: String): InstructionsVariant {
        val clipFeedData = getClipFeed(clipId)
        // Ads never count, and a null feed or clip list gives false.
        val tagsInstructions = clipFeedData?.clips?.any {
            !it.isAd && it.supportsNavigation && it.categoryDestinations.isNotEmpty()
        } ?: false
        val followInstructions = clipFeedData?.clips?.any {
            !it.isAd && it.followableCategory != null && it.followableEntryMode == FollowableEntryMode.OpenScreen
        } ?: false

        // When both features are present the combined variant wins, and with neither the result is
        // CORE_ONLY.
        return when {
            tagsInstructions && followInstructions -> InstructionsVariant.WITH_TAGS_AND_CATEGORY_PAGES
            tagsInstructions -> InstructionsVariant.WITH_TAGS
            followInstructions -> InstructionsVariant.WITH_CATEGORY_PAGES
            else -> InstructionsVariant.CORE_ONLY
        }

    }

    /**
     * A cached feed is returned without a network call. A failed fetch gives null, which leads to
     * CORE_ONLY.
     */
    private suspend fun getClipFeed(clipId: String): ClipFeedModel? {
        val clipKey = ClipKey(clipId, ClipKey.Type.Default)
        val cached = (clipFeedGetFromCacheUseCase.repository.cacheDataSource as ClipCacheSourceImpl)
            .getFeed(clipKey)?.toClipFeedModel()
        if (cached != null) return cached
        return when (val result = clipFeedUpdateUseCase(clipKey)) {
            is OperationResult.Success -> result.value
            is OperationResult.Failure -> null
        }
    }

}
