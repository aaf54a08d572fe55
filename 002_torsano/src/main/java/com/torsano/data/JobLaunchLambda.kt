/*
 * Launches two collectors in the receiver scope that turn changes into ad info for
 * performClientSideStoryLoadMonetization. One follows the active story and the other follows the
 * active story's pages. Each collector replaces the job the owner stored before.
 */
package com.torsano.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/** Инициализация джобов загрузки. */
internal class JobLaunchLambda(
    private val owner: StoryAdsDependencies,
    private val sources: List<String>,
) {
    suspend operator fun CoroutineScope.invoke() {
        // Only non-null active stories pass; each result goes to monetization with the active
        // story as read at that moment.
        val storiesJob = ActiveStorySourcesFlow(
            ActiveStoryWrapperFlow(
                ActiveStoryOwnerFlow(
                    ActiveStoryFlow(owner.storiesDataModel.activeStoryState.filterNotNull()),
                    owner,
                )
            ),
            owner,
            sources,
        )
            .onEach { adInfo ->
                owner.performClientSideStoryLoadMonetization(
                    adInfo,
                    owner.storiesDataModel.activeStoryState.value,
                )
            }
            .launchIn(this)
        // The new collector is already running when the old one is cancelled, so exactly one job
        // of each kind stays stored.
        owner.loadStoriesJob?.cancel()
        owner.loadStoriesJob = storiesJob

        // combine emits a pair whenever either the active story or its server pages change, once
        // both have emitted.
        val pagesJob = StoryPagesSourcesFlow(
            StoryPagesWrapperFlow(
                StoryPagesOwnerFlow(
                    StoryPagesFlow(
                        owner.storiesDataModel.activeStoryState.combine(
                            owner.storiesDataModel.activeStoryPagesFlow
                        ) { story, serverPages -> story to serverPages }
                    ),
                    owner,
                )
            ),
            owner,
            sources,
        )
            .onEach { adInfo ->
                owner.performClientSideStoryLoadMonetization(
                    adInfo,
                    owner.storiesDataModel.activeStoryState.value,
                )
            }
            .launchIn(this)
        owner.loadPagesJob?.cancel()
        owner.loadPagesJob = pagesJob
    }
}
