/*
 * Pulls the external user's activity from the server and replays it into local caches, so that
 * story, clip and card state matches the server. syncUserActivity reads the stored external user
 * id and has the repository fetch the activity. It then reads the result back from the repository,
 * rebuilds the story status cache, hands clip and card data to their writers and caches, and saves
 * the status cache last. Several dependencies are cast to concrete classes, so the wiring must
 * supply those exact implementations or the casts throw ClassCastException.
 */
package com.torsano.domain.usecases.interactions

import com.torsano.Storyteller
import com.torsano.cliprefactoring.data.cache.ClipLocalStatusCache
import com.torsano.cliprefactoring.data.datasource.clip.ClipCacheSourceImpl
import com.torsano.cliprefactoring.data.repository.ClipRepositoryImpl
import com.torsano.cliprefactoring.domain.usecase.clip.DomainRepositoryHolder
import com.torsano.cliprefactoring.domain.usecase.clip.RemoveClipUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.ViewedClipIdsWriter
import com.torsano.data.platform.BaseLogger
import com.torsano.data.storage.UserStorageResolver
import com.torsano.data.stories.UserStatusRepository
import com.torsano.data.stories.UserActivityRepository
import com.torsano.data.stories.UserStatusCache
import com.torsano.domain.entities.DisabledFeatureChecks
import com.torsano.domain.usecases.card.AddSelectedCardsUseCase
import com.torsano.domain.usecases.card.AddViewedCardsUseCase
import kotlinx.coroutines.flow.update

internal class UserActivitySyncUseCase(
    private val userActivityRepository: UserActivityRepository,
    private val statusRepository: UserStatusRepository,
    private val loggingService: BaseLogger,
    private val userService: UserStorageResolver,
    private val clipAddViewedUseCase: RemoveClipUseCase,
    private val clipAddLikedUseCase: ViewedClipIdsWriter,
    private val clipAddFollowedUseCase: DomainRepositoryHolder,
    private val cardAddViewedUseCase: AddViewedCardsUseCase,
    private val cardAddTappedUseCase: AddSelectedCardsUseCase,
) {

    suspend fun syncUserActivity() {
        // Without a stored external user id there is no user to sync, so it returns before any
        // network call or cache change.
        val externalUserId = userService.getExternalUserIdIfEnabled() ?: return
        try {
            userActivityRepository.fetchUserActivity(externalUserId)
        } catch (exception: Exception) {
            loggingService.logE(
                "Problems with getting user activity data",
                exception,
            )
            // A failed fetch is logged and ends the sync before clearAll, so local state stays
            // exactly as it was.
            return
        }
        // The result is read from the repository's userActivity property, not from the fetch call,
        // and a null value skips every cache update.
        userActivityRepository.userActivity?.let { userActivity ->
            val userStatusCache = (statusRepository as UserStatusCache)
            // Clearing first means polls, pages, completed stories and quiz answers afterwards
            // hold only what the server returned, not a merge with older local marks.
            userStatusCache.clearAll()
            userActivity.pollAnswers?.forEach {
                userStatusCache.markAnswerGiven(it)
            }
            userActivity.readPages?.forEach {
                userStatusCache.markPageRead(it)
            }
            // Swiped stories are replayed as completed only while that feature is enabled. When it
            // is disabled, they stay cleared after clearAll.
            if (!DisabledFeatureChecks.isSwipedStoriesDisabled(Storyteller)) {
                userActivity.swipedStories?.forEach {
                    userStatusCache.markStoryCompleted(it)
                }
            }
            userActivity.clipLikes?.let { clipAddLikedUseCase.saveViewedClipIds(it.toSet()) }
            userActivity.quizAnswers?.forEach {
                userStatusCache.recordQuizAnswer(it.questionId, it.answerId)
            }
            userActivity.clipsViewed?.let {
                // Locks on the cache object while adding the viewed ids to its viewedClipIds collection,
                // so other code that locks the same object never sees a partial update.
                synchronized(userStatusCache) {
                    userStatusCache.viewedClipIds.addAll(it)
                }
                val clipIds = it.toSet()
                if (!DisabledFeatureChecks.isClipViewedDisabled(Storyteller)) {
                    val clipRepository = clipAddViewedUseCase.repository as ClipRepositoryImpl
                    (clipRepository.cacheDataSource as ClipCacheSourceImpl).addRemovedClipIds(clipIds)
                }
            }
            userActivity.following?.let { followedEntities ->
                val clipRepository = clipAddFollowedUseCase.repository as ClipRepositoryImpl
                val cacheSource = clipRepository.cacheDataSource as ClipCacheSourceImpl
                val statusCache = cacheSource.cache as ClipLocalStatusCache
                // The server's followed categories replace the locally cached ones.
                statusCache.followedCategories.update { followedEntities }
            }
            userActivity.cardsTapped?.let { cardAddTappedUseCase.addToSelectedCards(it.toSet()) }
            userActivity.cardsViewed?.let { cardAddViewedUseCase.addToViewedCards(it.toSet()) }
            // Persists the rebuilt status only after every mark above is applied. If an earlier
            // step throws, nothing from this run is saved.
            userStatusCache.saveStatus()
        }
    }
}
