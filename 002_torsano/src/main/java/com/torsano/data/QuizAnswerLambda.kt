/*
 * Records a viewer's answer to a quiz question and sends the matching analytics. invoke builds a
 * fresh copy through create and runs invokeSuspend on it straight away. That body has no
 * suspension points, so all work finishes before invoke returns. It first saves the answer in the
 * user status cache. It then tracks a QUIZ_QUESTION_ANSWER activity. Only when completed is true
 * does it also track a QUIZ_COMPLETED activity, built from the same story, page, search and
 * category data.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.torsano.data

import com.torsano.data.stories.UserStatusCache
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.quiz.Quiz
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.entities.stories.StoryCategoryLookup
import com.torsano.domain.usecases.analytics.StoryEventLogger
import com.torsano.ui.search.toQueryString
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure
import kotlinx.coroutines.CoroutineScope

/**
 * Stores the answer to a quiz question and reports it to analytics, together with the quiz
 * completion when [completed] is set.
 */
internal class QuizAnswerLambda(
    private val interactions: StoriesDataModel,
    private val story: Story,
    private val page: Page,
    private val quizId: String,
    private val quiz: Quiz,
    private val questionId: String,
    private val answerId: String,
    private val playbackMode: String,
    private val completed: Boolean,
    private val pageIndex: Int,
    private val playbackState: StoryDataSource,
    private val metadata: Map<String, Any>,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    /**
     * Besides the captured values, the body reads story and page numbers from interactions, and
     * filter categories and search input from playbackState, at the moment it runs.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failed Result is rethrown here before any work is done.
        result.throwOnFailure()
        // Story and page positions are looked up through the data model rather than taken from the
        // constructor. The constructor's pageIndex is used only as quizScore below.
        val storyIndex = interactions.getStoryNumber(story)
        val pageNumber = interactions.getPageNumber(page)
        val quizTitle = quiz.title
        // toList takes a copy of the filter categories as they are now, and both events use that
        // copy for the category lookup.
        val categories = playbackState.filterCategories.toList()
        // searchInput may be null. In that case the search query, sort order and filters are all
        // null in both events.
        val searchInput = playbackState.searchInput
        // The casts below throw ClassCastException unless the use case holds a UserStatusCache and
        // a StoryEventLogger. The answer is saved before any event is tracked.
        val voteQuizUseCase = interactions.voteQuizUseCase

        (voteQuizUseCase.quizInteraction.statusCache as UserStatusCache).saveQuizAnswer(questionId, answerId)

        (voteQuizUseCase.analyticsTracker as StoryEventLogger).track(
            StorytellerUserActivity(
                type = StorytellerUserActivity.EventType.QUIZ_QUESTION_ANSWER,
                storyId = story.id,
                storyIndex = storyIndex,
                storyTitle = story.titles.internal,
                storyDisplayTitle = story.titles.longDisplay,
                storyPageCount = story.pageCount,
                pageId = page.id,
                pageType = page.type.serializedValue,
                pageIndex = pageNumber,
                pageTitle = page.title,
                pageActionType = page.action?.type?.serializedValue,
                pageHasAction = page.hasAction,
                pageActionText = page.action?.text,
                pageActionUrl = StoryEventLogger.resolveActionUrl(page.action?.url, page),
                pageActionId = page.action?.id,
                searchQuery = searchInput?.searchQuery,
                searchSortOrder = searchInput?.filterSettings?.sortOrder?.serializedValue,
                searchFilters = searchInput?.filterSettings?.toQueryString(),
                playbackMode = playbackMode,
                isLive = false,
                quizAnswerId = answerId,
                quizId = quizId,
                quizQuestionId = questionId,
                quizTitle = quizTitle,
                categories = story.categoryNames,
                category = StoryCategoryLookup.findCategory(story, categories),
                categoryDetails = story.categories,
                storyMetadata = page.metadata ?: story.metadata,
                eyebrow = story.eyebrow,
                metadata = metadata
            )
        )
        // The completion event repeats the answer event's fields except quizAnswerId, and adds
        // quizScore taken from pageIndex. Both events prefer page metadata over story metadata for
        // storyMetadata.
        if (completed) {
            (voteQuizUseCase.analyticsTracker as StoryEventLogger).track(
                StorytellerUserActivity(
                    type = StorytellerUserActivity.EventType.QUIZ_COMPLETED,
                    storyId = story.id,
                    storyIndex = storyIndex,
                    storyTitle = story.titles.internal,
                    storyDisplayTitle = story.titles.longDisplay,
                    storyPageCount = story.pageCount,
                    pageId = page.id,
                    pageType = page.type.serializedValue,
                    pageIndex = pageNumber,
                    pageTitle = page.title,
                    pageActionType = page.action?.type?.serializedValue,
                    pageHasAction = page.hasAction,
                    pageActionText = page.action?.text,
                    pageActionUrl = StoryEventLogger.resolveActionUrl(page.action?.url, page),
                    pageActionId = page.action?.id,
                    searchQuery = searchInput?.searchQuery,
                    searchSortOrder = searchInput?.filterSettings?.sortOrder?.serializedValue,
                    searchFilters = searchInput?.filterSettings?.toQueryString(),
                    playbackMode = playbackMode,
                    isLive = false,
                    quizId = quizId,
                    quizQuestionId = questionId,
                    quizTitle = quizTitle,
                    quizScore = pageIndex,
                    categories = story.categoryNames,
                    category = StoryCategoryLookup.findCategory(story, categories),
                    categoryDetails = story.categories,
                    storyMetadata = page.metadata ?: story.metadata,
                    eyebrow = story.eyebrow,
                    metadata = metadata
                )
            )
        }
        return Unit
    }

    /**
     * Copies every captured value into a new instance bound to the given completion. The value
     * argument is not used.
     */
    override fun create(`value`: Any?, completion: Continuation<*>): Continuation<Unit> {
        return QuizAnswerLambda(
            interactions,
            story,
            page,
            quizId,
            quiz,
            questionId,
            answerId,
            playbackMode,
            completed,
            pageIndex,
            playbackState,
            metadata,
            completion as Continuation<Any?>
        )
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        // Runs the fresh copy immediately with a success of Unit. The result is Unit because the
        // body never suspends.
        return (create(scope, completion) as QuizAnswerLambda).invokeSuspend(Result.success(Unit))
    }
}
