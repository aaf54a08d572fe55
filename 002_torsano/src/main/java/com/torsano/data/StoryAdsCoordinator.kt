/*
 * Keeps up to two page ads and two story ads ready before they are needed, each in its own slot
 * with a cached Ad and the Job loading it. The launch methods fill a slot on the IO scope. The
 * getters return a cached ad, or start a load and return null. launchMissingAds refills every slot
 * that is empty and has no running load. A cached ad stays until some caller sets its field to
 * null, as LoadCategoryAdsLambda does before it reloads all four slots.
 */
package com.torsano.data

import com.torsano.domain.ads.entities.Ad
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.usecases.data.GetPageAdUseCase
import com.torsano.domain.usecases.data.LoadAdsForStoryUseCase
import com.torsano.ui.common.isTrue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class StoryAdsCoordinator(
    private val loadAdsBetweenPagesUseCase: GetPageAdUseCase,
    private val loadAdsBetweenStoriesUseCase: LoadAdsForStoryUseCase,
) {
    /**
     * SupervisorJob keeps a failed load from cancelling the scope and the other slots' loads;
     * loads run on IO threads, so the ad fields are written from there.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * A slot stays null until its load returns a non-null ad; a load that yields null leaves it
     * empty, so the next getter or launchMissingAds call tries again.
     */
    @Volatile var pageAd: Ad? = null
    @Volatile var secondPageAd: Ad? = null
    @Volatile var storyAd: Ad? = null
    @Volatile var secondStoryAd: Ad? = null

    /**
     * The latest load for each slot; a finished or cancelled job counts as idle, the same as null.
     */
    @Volatile private var pageAdJob: Job? = null
    @Volatile private var secondPageAdJob: Job? = null
    @Volatile private var storyAdJob: Job? = null
    @Volatile private var secondStoryAdJob: Job? = null

    fun launchMissingAds(
        story: Story,
        page: Page,
        index: Int,
        categories: List<String>,
    ) {
        retryIfAdMissing(pageAd, pageAdJob) { launchPageAdLoad(story, page, index, categories) }
        retryIfAdMissing(secondPageAd, secondPageAdJob) { launchSecondPageAdLoad(story, page, index, categories) }
        retryIfAdMissing(storyAd, storyAdJob) { launchStoryAdLoad(story, index, categories) }
        retryIfAdMissing(secondStoryAd, secondStoryAdJob) { launchSecondStoryAdLoad(story, index, categories) }
    }

    // Starts a load only when no ad is cached and no load is running.
    private fun retryIfAdMissing(
        ad: Ad?,
        job: Job?,
        launchIfMissing: () -> Unit,
    ) {
        if (ad == null && !(job?.isActive).isTrue()) launchIfMissing()
    }

    /**
     * Example: pageAd is null and pageAdJob is still active, so this returns null with no new
     * load; pageAd is null and the job has finished, so it returns null and starts a load for a
     * later call to pick up.
     */
    fun getPageAd(
        story: Story,
        page: Page,
        position: Int,
        categories: List<String>,
    ): Ad? = takeExistingAd(pageAd, pageAdJob) {
        launchPageAdLoad(story, page, position, categories)
    }

    fun getSecondPageAd(
        story: Story,
        page: Page,
        position: Int,
        categories: List<String>,
    ): Ad? = takeExistingAd(secondPageAd, secondPageAdJob) {
        launchSecondPageAdLoad(story, page, position, categories)
    }

    fun getStoryAd(
        story: Story,
        position: Int,
        categories: List<String>,
    ): Ad? = takeExistingAd(storyAd, storyAdJob) {
        launchStoryAdLoad(story, position, categories)
    }

    fun getSecondStoryAd(
        story: Story,
        position: Int,
        categories: List<String>,
    ): Ad? = takeExistingAd(secondStoryAd, secondStoryAdJob) {
        launchSecondStoryAdLoad(story, position, categories)
    }

    // Returns the cached ad; otherwise starts a load if none is running and returns null.
    private fun takeExistingAd(
        ad: Ad?,
        job: Job?,
        launchIfMissing: () -> Unit,
    ): Ad? {
        if (ad != null) return ad
        if (job?.isActive != true) launchIfMissing()
        return null
    }

    fun launchPageAdLoad(
        story: Story,
        page: Page,
        version: Int,
        categories: List<String>,
    ) {
        // Cancelling first means a repeated call replaces the slot's load instead of running two
        // loads that both write pageAd.
        pageAdJob?.cancel()
        pageAdJob =
            scope.launch {
                val ad = loadAdsBetweenPagesUseCase.getPageAd(story, page, version, categories)
                if (isActive) pageAd = ad
            }
    }

    fun launchSecondPageAdLoad(
        story: Story,
        page: Page,
        version: Int,
        categories: List<String>,
    ) {
        secondPageAdJob?.cancel()
        secondPageAdJob =
            scope.launch {
                val ad = loadAdsBetweenPagesUseCase.getPageAd(story, page, version, categories)
                if (isActive) secondPageAd = ad
            }
    }

    /**
     * Story slots use the between-stories use case and take no page; otherwise they follow the
     * same cancel-then-launch pattern as the page slots.
     */
    fun launchStoryAdLoad(
        story: Story,
        version: Int,
        categories: List<String>,
    ) {
        storyAdJob?.cancel()
        storyAdJob =
            scope.launch {
                val ad = loadAdsBetweenStoriesUseCase.loadAdForStory(story, version, categories) as Ad?
                if (isActive) storyAd = ad
            }
    }

    fun launchSecondStoryAdLoad(
        story: Story,
        version: Int,
        categories: List<String>,
    ) {
        secondStoryAdJob?.cancel()
        secondStoryAdJob =
            scope.launch {
                val ad = loadAdsBetweenStoriesUseCase.loadAdForStory(story, version, categories) as Ad?
                if (isActive) secondStoryAd = ad
            }
    }
}
