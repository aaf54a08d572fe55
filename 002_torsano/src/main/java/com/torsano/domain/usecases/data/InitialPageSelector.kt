/*
 * Chooses the page a story opens at, from the page ids already read and the quiz answers given. It
 * finds the highest index of a completed non-ad page, then picks the first unread page from there
 * on. Failing that, it takes an unread page before it, and then the first page. When the story has
 * quiz pages, an unanswered non-summary quiz question at or after that index replaces the choice
 * if it comes earlier.
 */
package com.torsano.domain.usecases.data

import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.pages.Page.Companion.isCompletedForProgress
import com.torsano.domain.entities.pages.Page.Companion.isQuiz
import com.torsano.domain.entities.pages.Page.Companion.isQuizQuestionAnswered
import com.torsano.domain.entities.pages.Page.Companion.isUnreadForInitialSelection
import com.torsano.domain.entities.stories.Story

internal object InitialPageSelector {
    fun selectInitialPage(
        story: Story,
        readPages: Set<String>,
        quizToPages: Map<String, List<Page>>,
        answeredQuestions: Set<String>
    ): Page {
        // The index counts every page, ads included, and is null when no page counts as completed.
        val lastCompletedPageIndex = story.pages
            .withIndex()
            .filter { !it.value.isAd }
            .filter {
                it.value.isCompletedForProgress(
                    readPages = readPages,
                    answeredQuestions = answeredQuestions
                )
            }
            .maxOfOrNull(IndexedValue<Page>::index)
        // The search starts at the last completed index itself, or at 0. Example: with pages 0 to
        // 4 and pages 0 and 2 completed, it starts at 2. If pages 2, 3 and 4 are all read, the
        // fallback below scans indices 0 and 1.
        val firstUncompletedPageIndex = lastCompletedPageIndex ?: 0

        // First unread page from the last completed one on, else an unread page before it, else the first page
        val initialPage = story.pages.withIndex()
            .dropWhile { it.index < firstUncompletedPageIndex }
            .firstOrNull {
                it.value.isUnreadForInitialSelection(
                    readPages = readPages,
                    answeredQuestions = answeredQuestions
                )
            }?.value
            ?: run {
                // With no completed page, or only index 0, the first search already covered the
                // whole story.
                if (lastCompletedPageIndex != null && lastCompletedPageIndex > 0) {
                    story.pages.withIndex().takeWhile { it.index < lastCompletedPageIndex }
                        .firstOrNull { it.value.isUnreadForInitialSelection(readPages, answeredQuestions) }?.value
                } else {
                    null
                }
            }
            ?: run {
                story.pages.firstOrNull()
            }
            ?: throw IllegalArgumentException("Getting initial page failed. storyId=${story.id} does not contain any pages")

        val quizPages = story
            .pages
            .filter { it.isQuiz() }
        val quizPageQuizIds = quizPages
            .map { it.engagementData.quiz.quizId }
            .distinct()
        val quizQuizPage = if (quizPageQuizIds.isEmpty()) {
            emptyList()
        } else {
            // Every quiz id found in the story must be a key of quizToPages, or error throws
            // IllegalStateException. Pages belonging to other stories are dropped.
            quizPageQuizIds.flatMap { quizId ->
                quizToPages[quizId] ?: error("quizToPages does not contain quizId=$quizId")
            }.filter { it.storyId == story.id }
        }
        if (quizQuizPage.isEmpty()) {
            return initialPage
        }

        // An unanswered quiz question placed before the initial page takes precedence
        val candidate = quizQuizPage
            .filterNot { it.engagementData.quiz.isSummary }
            .filter { story.pageIds.indexOf(it.id) >= firstUncompletedPageIndex }
            .firstOrNull {
                !it.isQuizQuestionAnswered(
                    answeredQuestions = answeredQuestions
                )
            }

        return if (candidate == null) {
            initialPage
        } else if (story.pageIds.indexOf(candidate.id) < story.pageIds.indexOf(initialPage.id)) {
            candidate
        } else {
            initialPage
        }
    }
}
