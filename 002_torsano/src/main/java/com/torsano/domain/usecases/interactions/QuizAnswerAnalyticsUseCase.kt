/*
 * Saves a viewer's answer to a quiz question in the user status and tracks a QUIZ_QUESTION_ANSWER
 * activity; on the last question of the quiz it also tracks QUIZ_COMPLETED with the score.
 */
package com.torsano.domain.usecases.interactions

import com.torsano.data.StoryDataSource
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.quiz.Quiz
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.entities.stories.StoryCategoryLookup
import com.torsano.domain.settings.entities.ActionType
import com.torsano.domain.usecases.analytics.StoryAnalyticsPort
import com.torsano.ui.search.toQueryString

internal class QuizAnswerAnalyticsUseCase(
    private val saveQuizAnswerUseCase: UpdateStatusUseCase,
    private val storyAnalyticsUseCases: StoryAnalyticsPort,
) {
    /**
     * The answer is saved before any event is tracked. Story and page positions come from the data
     * model of [dataSource], and its filter categories and search input are read as they are now.
     */
    fun execute(
        story: Story,
        page: Page,
        quizId: String,
        quiz: Quiz,
        questionId: String,
        answerId: String,
        playbackMode: String,
        isLastQuestion: Boolean,
        score: Int,
        dataSource: StoryDataSource,
        metadata: Map<String, Any>?,
    ) {
        saveQuizAnswerUseCase.statusRepo.recordQuizAnswer(questionId, answerId)
        val storyIndex = dataSource.dataModel.getStoryIndex(story)
        val pageIndex = dataSource.dataModel.getPageIndex(page)
        val categories = dataSource.categories.toList()
        val searchInput = dataSource.searchInput

        fun event(type: StorytellerUserActivity.EventType, quizAnswerId: String?, quizScore: Int?) =
            StorytellerUserActivity(
                type = type,
                storyId = story.id,
                storyIndex = storyIndex,
                storyTitle = story.titles.internal,
                storyDisplayTitle = story.titles.longDisplay,
                storyPageCount = story.pageCount,
                pageId = page.id,
                pageType = page.type.value,
                pageIndex = pageIndex,
                pageTitle = page.title,
                pageActionType = page.action?.type?.serializedValue,
                pageHasAction = page.hasAction,
                pageActionText = page.action?.text,
                pageActionUrl = page.action?.let { if (it.type == ActionType.SHARE) null else it.url },
                pageActionId = page.action?.id,
                searchQuery = searchInput?.searchQuery,
                searchSortOrder = searchInput?.filterSettings?.sortOrder?.serializedValue,
                searchFilters = searchInput?.filterSettings?.toQueryString(),
                playbackMode = playbackMode,
                isLive = false,
                quizAnswerId = quizAnswerId,
                quizId = quizId,
                quizQuestionId = questionId,
                quizTitle = quiz.title,
                quizScore = quizScore,
                categories = story.categoryNames,
                category = StoryCategoryLookup.findCategory(story, categories),
                categoryDetails = story.categories,
                storyMetadata = page.metadata ?: story.metadata,
                eyebrow = story.eyebrow,
                metadata = metadata,
            )

        storyAnalyticsUseCases.track(event(StorytellerUserActivity.EventType.QUIZ_QUESTION_ANSWER, answerId, null))
        if (isLastQuestion) {
            storyAnalyticsUseCases.track(event(StorytellerUserActivity.EventType.QUIZ_COMPLETED, null, score))
        }
    }
}
