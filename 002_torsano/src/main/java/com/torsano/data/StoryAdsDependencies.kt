/*
 * Gathers the use cases, repositories, main dispatcher and ad storage that the ad-loading
 * coroutines need, along with mutable load state shared by every caller holding the same instance.
 * Only loadingFlag is atomic; the other vars carry no synchronization of their own.
 */
package com.torsano.data

import com.torsano.data.settings.SettingsPort
import com.torsano.domain.ads.entities.Ad
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.usecases.data.AdPlacementChecker
import com.torsano.domain.usecases.data.GetPageAdUseCase
import com.torsano.domain.usecases.data.LoadAdsForStoryUseCase
import com.torsano.domain.usecases.data.MergeStoriesWithAdsDependencies
import com.torsano.domain.usecases.data.RemoveAdPagesUseCase
import com.torsano.domain.usecases.data.StoriesPagesUseCase
import com.torsano.domain.usecases.data.StoryAdVisibilityChecker
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job

internal class StoryAdsDependencies(
    val storiesDataModel: StoriesDataModel,
    val main: CoroutineDispatcher,
    val loadAdsBetweenStoriesUseCase: LoadAdsForStoryUseCase,
    val loadAdsBetweenPagesUseCase: GetPageAdUseCase,
    val updateStoriesWithAdsUseCase: MergeStoriesWithAdsDependencies,
    val updatePagesWithAdsUseCase: StoriesPagesUseCase,
    val shouldRequestAdForStoryUseCase: StoryAdVisibilityChecker,
    val shouldRequestAdForPageUseCase: AdPlacementChecker,
    val settingRepository: SettingsPort,
    val betweenStoryPagesAdsCounter: BetweenStoryPagesAdsCounter,
    val cleanAdsUseCase: RemoveAdPagesUseCase,
    val adsCachedStorage: StoryAdsCoordinator,
    val storyAdsRepository: StoryAdsRepository
) {
    /**
     * Starts false; being an AtomicBoolean, it can be tested and set in one step from several
     * threads.
     */
    val loadingFlag = AtomicBoolean(false)
    /**
     * Created already completed with Unit, so awaiting it before any replacement resumes at once.
     */
    var pendingLoad = CompletableDeferred(Unit)
    /**
     * All three job handles start null and hold whatever Job is assigned to them.
     */
    var loadStoriesJob: Job? = null
    var loadPagesJob: Job? = null
    var cleanJob: Job? = null
    var generation = 1

    /**
     * Applies what a JobLaunchLambda pipeline loaded while [activeStory] was active: a story ad
     * is merged into the stories (UpdateStoriesWithAdLambda), a page with its ad gets the ad page
     * (handleAdPair); a page without an ad changes nothing.
     */
    suspend fun performClientSideStoryLoadMonetization(adInfo: Any?, activeStory: Story?) {
        when (adInfo) {
            is Ad -> UpdateStoriesWithAdLambda(this)(adInfo)
            is Pair<*, *> -> (adInfo.second as? Ad)?.let { handleAdPair(adInfo.first as Page to it) }
        }
    }
}
