/*
 * Keeps a user's reading and engagement status in memory: read pages, poll answers, quiz answers,
 * started and completed stories, plus a list seeded from viewedClipsStore. The lists are loaded
 * from the repository's userStatusStore on construction and changed by the mark and record
 * methods. withUserStatus applies them to pages, returning copies with the read, voted and quiz
 * flags set. Nothing reaches the repository until saveStatus trims each list through
 * buildStatusStore and assigns the result back. Every public method is synchronized on the
 * instance, so updates and reads never interleave.
 */
package com.torsano.data.stories

import com.torsano.data.storage.StorageRepository
import com.torsano.data.storage.StorytellerPreferenceStore
import com.torsano.domain.entities.UserStatusStore
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.polls.Poll
import com.torsano.remote.dtos.PageType
import com.torsano.remote.dtos.ReadStatus

class UserStatusCache(val readStatusService: StorageRepository) : UserStatusRepository {
    /**
     * Mutable copies of the stored lists; later changes here don't touch the repository until
     * saveStatus runs.
     */
    private val readPageIds = (readStatusService as StorytellerPreferenceStore).userStatusStore.readPagesStore.toMutableList()
    private val answerIds = (readStatusService as StorytellerPreferenceStore).userStatusStore.pollAnswerStore.toMutableList()
    /**
     * The quiz store can be null, so it starts as an empty list.
     */
    private val quizAnswers = (readStatusService as StorytellerPreferenceStore).userStatusStore.quizAnswerStore.orEmpty().toMutableList()
    val viewedClipIds = (readStatusService as StorytellerPreferenceStore).userStatusStore.viewedClipsStore.toMutableList()
    private val startedStoryIds = (readStatusService as StorytellerPreferenceStore).userStatusStore.swipedStoriesStore.toMutableList()
    private val completedStoryIds = (readStatusService as StorytellerPreferenceStore).userStatusStore.completedStoriesStore.toMutableList()

    @Synchronized
    override fun markPageRead(pageId: String) {
        // Adds only absent ids, so each list stays free of duplicates and in first-seen order.
        if (!readPageIds.contains(pageId)) readPageIds.add(pageId)
    }

    @Synchronized
    override fun markAnswerGiven(answerId: String) {
        if (!answerIds.contains(answerId)) answerIds.add(answerId)
    }

    @Synchronized
    override fun recordQuizAnswer(questionId: String, answerId: String?) {
        // Only the first answer per question is kept: after recordQuizAnswer("q1", null), a later
        // ("q1", "a2") is ignored and the question stays recorded with null.
        if (!quizAnswers.map { it.first }.contains(questionId)) {
            quizAnswers.add(Pair(questionId, answerId))
        }
    }

    @Synchronized
    override fun withUserStatus(pages: List<Page>): List<Page> {
        return pages.map { page ->
            val readStatus = if (page.id in readPageIds) ReadStatus.READ else ReadStatus.UNREAD
            when (page.type) {
                PageType.POLL -> {
                    // The !! makes a POLL page without poll data throw NullPointerException.
                    val poll = page.engagementData.poll!!
                    // intersect keeps the poll's answer order, so this is the first of the poll's
                    // answer ids that was ever given, or null if none was.
                    val votedAnswer = poll.answers.map { it.id }.intersect(answerIds.toSet()).firstOrNull()
                    page.copy(
                        readStatus = readStatus,
                        engagementData = page.engagementData.copy(
                            poll = Poll(poll.pollId, poll.engagementUnitId, poll.answers, votedAnswer, poll.sideBySideLayout, poll.question, poll.showVoteCount)
                        )
                    )
                }
                PageType.QUIZ -> {
                    val quiz = page.engagementData.quiz!!
                    val answersMap = quizAnswers.toMap()
                    // A recorded non-null answer sets answered, a question recorded with a null
                    // answer sets timeout, and an unrecorded question leaves both false.
                    val answered = answersMap[quiz.questionId] != null
                    val timedOut = answersMap.containsKey(quiz.questionId) && answersMap[quiz.questionId] == null
                    // Flags the answer whose id equals the answer recorded for this question.
                    val updatedAnswers = quiz.answers.map { answer ->
                        answer.copy(isSelected = answersMap[quiz.questionId] == answer.id)
                    }
                    page.copy(
                        readStatus = readStatus,
                        engagementData = page.engagementData.copy(
                            quiz = quiz.copy(answers = updatedAnswers, answered = answered, timeout = timedOut)
                        )
                    )
                }
                else -> page.copy(readStatus = readStatus)
            }
        }
    }

    @Synchronized
    override fun saveStatus() {
        val status = buildStatusStore()
        // Replaces the repository's status store with the trimmed snapshot.
        (readStatusService as StorytellerPreferenceStore).userStatusStore = status
    }

    /**
     * The getters return set copies, so callers never see later changes.
     */
    @Synchronized
    override fun getStartedStoryIds(): Set<String> = startedStoryIds.toSet()

    @Synchronized
    override fun markStoryStarted(storyId: String) {
        if (!startedStoryIds.contains(storyId)) startedStoryIds.add(storyId)
    }
    @Synchronized
    override fun getAnsweredIds(): Set<String> = answerIds.toSet()
    @Synchronized
    override fun getReadPageIds(): Set<String> = readPageIds.toSet()

    @Synchronized
    override fun markStoryCompleted(storyId: String) {
        if (!completedStoryIds.contains(storyId)) completedStoryIds.add(storyId)
    }

    @Synchronized
    override fun getCompletedStoryIds(): Set<String> = completedStoryIds.toSet()

    @Synchronized
    override fun getQuizAnswers(): Map<String, String?> = quizAnswers.toMap()

    @Synchronized
    override fun buildStatusStore(): UserStatusStore {
        // Each list keeps only its most recent distinct entries
        val maxPages = 4000
        val maxViewedClips = 4000
        val maxStories = 4000
        val maxAnswers = 1000
        val maxQuiz = 1000
        return UserStatusStore(
            readPagesStore = takeLastDistinct(readPageIds, maxPages),
            pollAnswerStore = takeLastDistinct(answerIds, maxAnswers),
            quizAnswerStore = takeLastDistinct(quizAnswers, maxQuiz),
            viewedClipsStore = takeLastDistinct(viewedClipIds, maxViewedClips),
            swipedStoriesStore = takeLastDistinct(startedStoryIds, maxStories),
            completedStoriesStore = takeLastDistinct(completedStoryIds, maxStories)
        )
    }

    @Synchronized
    override fun clearAll() {
        // Clears memory only; the repository keeps its old store until saveStatus writes the now
        // empty lists.
        readPageIds.clear()
        answerIds.clear()
        quizAnswers.clear()
        viewedClipIds.clear()
        startedStoryIds.clear()
        completedStoryIds.clear()
    }

    companion object {
        private fun <T> takeLastDistinct(items: List<T>, limit: Int): List<T> {
            // distinct keeps each value's first position, then takeLast drops the oldest: [a, b,
            // a, c] with limit 2 gives [a, b, c] and then [b, c].
            val distinct = items.distinct()
            return if (distinct.size > limit) distinct.takeLast(limit) else distinct
        }
    }
}
