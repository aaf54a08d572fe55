/*
 * The steps of the story ad pipelines (ObserveBetweenPagesAds for ads between pages, JobLaunchLambda for
 * ads between stories and their pages): each wraps its upstream flow and runs every value through
 * one collector of this package.
 */
@file:Suppress("UNCHECKED_CAST")

package com.torsano.data

import com.torsano.domain.ads.entities.Ad
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Non-ad (story, page) pairs after PageAdCollector's cleanup, counting and ad caching. */
internal class AdPageEvent(
    private val upstream: Flow<Pair<Story?, Page?>>,
    private val owner: StoryAdsDependencies,
    private val categories: List<String>,
) : Flow<Pair<Story, Page>> {
    override suspend fun collect(collector: FlowCollector<Pair<Story, Page>>) =
        upstream.collect(PageAdCollector(collector as FlowCollector<Pair<Story?, Page?>?>, owner, categories))
}

/** The pairs whose page is due for an ad (PageFilterCollector). */
internal class StoryAdPageFlow(
    private val upstream: Flow<Pair<Story, Page>>,
    private val owner: StoryAdsDependencies,
) : Flow<Pair<Story, Page>> {
    override suspend fun collect(collector: FlowCollector<Pair<Story, Page>>) =
        upstream.collect(PageFilterCollector(collector as FlowCollector<Pair<Story?, Page?>?>, owner))
}

/** Each pair with the cached ads around it (AdFlowCollector). */
internal class PageAdLoadingFlow(
    private val upstream: Flow<Pair<Story, Page>>,
    private val owner: StoryAdsDependencies,
    private val categories: List<String>,
) : Flow<PageAdLoadingResult> {
    override suspend fun collect(collector: FlowCollector<PageAdLoadingResult>) =
        upstream.collect(AdFlowCollector(collector, owner, categories))
}

/** The active stories that are not ads. */
internal class ActiveStoryFlow(private val upstream: Flow<Story>) : Flow<Story> {
    override suspend fun collect(collector: FlowCollector<Story>) = upstream.collect(StoryAdFilterCollector(collector))
}

/** Each story with whether a story ad is pending for it. */
internal class ActiveStoryOwnerFlow(
    private val upstream: Flow<Story>,
    private val owner: StoryAdsDependencies,
) : Flow<Pair<Story, Boolean>> {
    override suspend fun collect(collector: FlowCollector<Pair<Story, Boolean>>) =
        upstream.collect(StoryAdPendingCollector<Story>(collector as FlowCollector<Any?>, owner))
}

/** The stories with an ad pending. */
internal class ActiveStoryWrapperFlow(private val upstream: Flow<Pair<Story, Boolean>>) : Flow<Pair<Story, Boolean>> {
    override suspend fun collect(collector: FlowCollector<Pair<Story, Boolean>>) =
        upstream.collect(AdFilterPairCollector(collector))
}

/** The ad loaded for each story (StoryPageCollector reads only the story of a pair). */
internal class ActiveStorySourcesFlow(
    private val upstream: Flow<Pair<Story, Boolean>>,
    private val owner: StoryAdsDependencies,
    private val categories: List<String>,
) : Flow<Ad> {
    override suspend fun collect(collector: FlowCollector<Ad>) =
        upstream.collect(StoryPageCollector(collector as FlowCollector<Ad?>, owner, categories) as FlowCollector<Pair<Story, Boolean>>)
}

/** The (story, page) pairs where both are present and the page is not an ad. */
internal class StoryPagesFlow(private val upstream: Flow<Pair<Story?, Page?>>) : Flow<Pair<Story, Page>> {
    override suspend fun collect(collector: FlowCollector<Pair<Story, Page>>) =
        upstream.collect(NonAdPageFilter(collector as FlowCollector<Pair<Story, Page>?>))
}

/** Each pair, or null when its page is not due for an ad. */
internal class StoryPagesOwnerFlow(
    private val upstream: Flow<Pair<Story, Page>>,
    private val owner: StoryAdsDependencies,
) : Flow<Pair<Story, Page>?> {
    override suspend fun collect(collector: FlowCollector<Pair<Story, Page>?>) =
        upstream.collect(StoryStateMapper(collector as FlowCollector<Any?>, owner))
}

/** The non-null pairs. */
internal class StoryPagesWrapperFlow(private val upstream: Flow<Pair<Story, Page>?>) : Flow<Pair<Story, Page>> {
    override suspend fun collect(collector: FlowCollector<Pair<Story, Page>>) =
        upstream.collect(NonNullPairCollector(collector as FlowCollector<Pair<Story, Page>?>))
}

/** Each page with the ad loaded for it, or null. */
internal class StoryPagesSourcesFlow(
    private val upstream: Flow<Pair<Story, Page>>,
    private val owner: StoryAdsDependencies,
    private val categories: List<String>,
) : Flow<Pair<Page, Ad?>> {
    override suspend fun collect(collector: FlowCollector<Pair<Page, Ad?>>) =
        upstream.collect(StoryPageCombiner(collector as FlowCollector<Pair<Page, Ad?>?>, owner, categories))
}
