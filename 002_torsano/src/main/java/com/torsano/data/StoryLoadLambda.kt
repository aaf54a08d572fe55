/*
 * Runs one story load as a suspend call in a coroutine scope. It signals loading, then snapshots
 * the read page ids and the started and completed story ids from UserStatusStorage. When any of
 * these is non-empty, it feeds the stories from settings into the data model. Finally it asks
 * loadPages for pages and forwards the completion flag to onLoaded.
 */
package com.torsano.data

import com.torsano.Storyteller
import com.torsano.data.stories.UserStatusStorage
import com.torsano.domain.entities.DisabledFeatureChecks
import kotlinx.coroutines.CoroutineScope

/** Suspend-лямбда загрузки историй. */
internal class StoryLoadLambda(
    private val viewModel: StoryDataSource,
    private val forceRefresh: Boolean,
    private val pageIndex: Int,
    private val onLoaded: suspend (Boolean) -> Unit,
) {
    suspend operator fun CoroutineScope.invoke() {
        // Emitted first, so collectors learn of loading before the user status is read.
        viewModel._loadingSignal.emit(Unit)

        val readPageIds: Set<String>
        val startedStoryIds: Set<String>
        val completedStoryIds: Set<String>

        (viewModel.userStatusCache as UserStatusStorage).let {
            // Copied while holding the storage's monitor, so later changes to the set don't reach
            // this load.
            synchronized(it) {
                readPageIds = it.readPageIds.toSet()
            }
        }
        startedStoryIds = (viewModel.userStatusCache as UserStatusStorage).getStartedStoryIds()
        completedStoryIds = (viewModel.userStatusCache as UserStatusStorage).getCompletedStoryIds()

        // With all three sets empty, loadStories is skipped and only loadPages runs.
        if (
            readPageIds.isNotEmpty() ||
            startedStoryIds.isNotEmpty() ||
            completedStoryIds.isNotEmpty()
        ) {
            val storiesConversionResult = viewModel.settings
            // Stored on the view model before loadStories, which reads storyFlag and
            // readOrderingMode back from it.
            viewModel.storyFlag = storiesConversionResult.flag
            viewModel.readOrderingMode = storiesConversionResult.ordering
            viewModel.dataModel.loadStories(
                stories = viewModel.settings.content.stories,
                readingPageIds = readPageIds,
                answeredPageIds = (viewModel.userStatusCache as UserStatusStorage).getAnsweredIds(),
                quizAnswersByPageId = (viewModel.userStatusCache as UserStatusStorage).getQuizAnswers(),
                startedStoryIds = startedStoryIds,
                completedStoryIds = completedStoryIds,
                storyFlag = viewModel.storyFlag,
                isPageReadDisabled = DisabledFeatureChecks.isPageReadDisabled(Storyteller),
                readOrderingMode = viewModel.readOrderingMode,
                mirrorLayout = viewModel.settings.content.mirrorLayout,
            )
        }

        // loadPages passes back whether the progress bar should show, and that value goes on to
        // onLoaded.
        val callback = BooleanCallbackLambda(onLoaded)
        viewModel.loadPages(
            forceRefresh,
            pageIndex = pageIndex,
            onComplete = { isProgressbarNeedShowing -> callback(isProgressbarNeedShowing) },
        )
    }
}
