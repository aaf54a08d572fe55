/*
 * Runs the timed page for one quiz question: a progress timer fills the page's progress bar, and
 * the page moves on to the next page by itself once the timer ends. A pause flag is built from the
 * player, page-finished, share, tracker and page-selection flows. It stops the timer, and a
 * separate player flag starts or pauses the shared player. Question state is read from the story
 * store's quiz data. If the question is still unanswered near the end of the timer, the question
 * is timed out by submitting a wrong answer. Each answer that is provided restarts the timer
 * through progressUpdateRequests.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.viewModelScope
import com.torsano.data.QuizData
import com.torsano.data.StoryDataSource
import com.torsano.data.settings.SettingsPort
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.quiz.Quiz
import com.torsano.domain.entities.quiz.QuizAnswer
import com.torsano.ui.customviews.PlayerBase
import com.torsano.ui.di.datasource.DataSourceScope
import com.torsano.ui.pager.StoryPagerViewModel
import com.torsano.ui.pager.progress.sources.ProgressTimer
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

internal class QuizViewModel(
    val playbackMode: String,
    dataSource: StoryDataSource,
    storyViewModel: StoryPagerViewModel,
    storyId: String,
    pageId: String,
    scope: DataSourceScope,
    map: Map<String, String?>?,
    storytellerPlayer: PlayerBase,
    settingsRepository: SettingsPort,
) : StoryPageViewModel(
    dataSource, storyViewModel, storyId, pageId, scope, map, storytellerPlayer, settingsRepository
) {
    /**
     * Drives the progress bar for this page; it is fully set up, including its tick handler, at
     * the end of init.
     */
    internal val progressTimer = ProgressTimer(viewModelScope)
    /**
     * Starts false and is exposed read-only through adState; in init it is ANDed with
     * currentActivePageResumed to form the player flag.
     */
    internal val playingState = MutableStateFlow(false)

    override val adState: StateFlow<Boolean>
        get() = playingState

    internal val quiz: Quiz = page.engagementData.quiz
    val isSummary: Boolean = quiz.isSummary
    /**
     * The store is read under its own lock; an unknown quizId falls back to QuizData.EMPTY, so
     * questionData and every field derived from it may be null.
     */
    internal val quizData = synchronized(storyData) { storyData.quizData }[quiz.quizId] ?: QuizData.EMPTY
    internal val questionData = quizData.questions[quiz.questionId]
    val answers: List<QuizAnswer>? = questionData?.answers
    val hasQuestion: Boolean = quiz.question.isNotEmpty()
    val questionCount: Int = quizData.questions.size
    val selectedAnswerId: MutableStateFlow<String?>? = questionData?.answered
    val answeredState = questionData?.timeOut
    val progressUpdateRequests: MutableSharedFlow<String> = quizData.onAnswerProvided
    /**
     * The analytics context map in the type the data model's quiz answer call takes.
     */
    @Suppress("UNCHECKED_CAST")
    val analyticsParams get() = params as Map<String, Any>?

    /**
     * False when question data is missing, since both flags are then null.
     */
    fun isAnswered(): Boolean = selectedAnswerId?.value != null || answeredState?.value ?: false

    // Marks the question as timed out and submits its first incorrect answer.
    fun timeoutQuestion() {
        // Throws IllegalStateException when the page's quiz has no quiz id or question id, or the
        // store lacks that question.
        val id = quiz.quizId ?: error("timeoutQuestion quiz.quizId is null")
        val questionId = quiz.questionId ?: error("timeoutQuestion quiz.questionId is null")
        val presentableData = storyData.quizData[id]
        val currentQuestion = presentableData?.questions?.get(questionId) ?: error("timeoutQuestion quizData[quizId].questions.get(questionId) is null")
        currentQuestion.timeOut.value = true
        // checkNotNull throws if every answer is correct; otherwise that wrong answer's id is
        // submitted as the user's choice.
        checkNotNull(currentQuestion.answers.firstOrNull { !it.isCorrect }).let {
            storyData.answerQuizQuestion(
                story, page, quiz, it.id, playbackMode, dataSource, analyticsParams)
        }
    }

    // Submits the question's correct answer, the same way an answer tap does.
    fun autoSubmitCorrectAnswer() {
        checkNotNull(answers?.firstOrNull { it.isCorrect }).let {
            storyData.answerQuizQuestion(story, page, quiz, it.id, playbackMode, dataSource, analyticsParams)
        }
    }

    /**
     * Runs after the property initializers above, so quiz, isSummary and progressTimer are already
     * assigned here.
     */
    init {
        val playerState = playingState.combine(currentActivePageResumed, Boolean::and)
            .stateIn(viewModelScope, SharingStarted.Eagerly, false)
        // The timer runs only while the page is resumed with its image shown; any true flag, or the
        // pager's progress at its end (1f), pauses it, and summary pages never run it.
        combine(
            playerState,
            storyViewModel.pageFinishedFlow,
            storyViewModel.shareInProgress,
            storyViewModel.progressTracker,
            storyViewModel.pageSelection,
        ) { playing, finished, sharing, tracking, selecting ->
            !playing || finished || sharing || tracking >= 1f || selecting
        }
            .stateIn(viewModelScope, SharingStarted.Eagerly, false)
            .onEach { paused: Boolean ->
                progressTimer.running = !paused && !isSummary
                // Wakes the timer's loop, which waits on signals while it is not running.
                progressTimer.signals.trySend(Unit)
            }
            .launchIn(viewModelScope)

        // Calls start or pause only when the player's current state differs, so repeated emissions
        // issue no duplicate calls.
        playerState
            .onEach { playerPlaying: Boolean ->
                if (playerPlaying) {
                    if (!storytellerPlayer.isPlaying()) {
                        storytellerPlayer.start()
                    }
                } else if (storytellerPlayer.isPlaying()) {
                    storytellerPlayer.pause()
                }
            }
            .launchIn(viewModelScope)

        // The emitted state is ignored; only whether the timer is running is reported.
        storyViewModel.progressState.onEach { state ->
            storyViewModel.notifyPlaybackProgressChanged(progressTimer.running, quiz)
        }.launchIn(viewModelScope)

        currentActivePageResumed.onEach { playerPlaying ->
            storyViewModel.notifyPlaybackStateChanged(playerPlaying, quiz)
        }.launchIn(viewModelScope)

        progressUpdateRequests
            .onEach {
                // Ignored until the question is answered or timed out.
                if (isAnswered()) progressTimer.resumeFrom(200)
            }
            .launchIn(viewModelScope)

        with(progressTimer) {
            // For example, a duration of 6 gives a total of 6000.
            duration = page.duration * 1000L
            progress = 0L
            running = false
            // The timer is reset to stopped before listener is attached, so no tick runs against
            // stale values.
            signals.trySend(Unit)
            listener = {
                if (storyViewModel.emitProgress(fraction, pageId)) {
                    // With total 10000, this branch covers progress 9500 to 10000; an unanswered
                    // question is timed out, then the timer resumes from 800.
                    if (fraction in 0.95f..1f && !isSummary && !isAnswered()) {
                        timeoutQuestion()
                        resumeFrom(800)
                    }
                    // At the end the timer stops and the next page opens with the auto-playback
                    // reason.
                    if (fraction >= 1f) {
                        running = false
                        signals.trySend(Unit)
                        pageManager.goNext(OpenedReason.STORY_AUTO_PLAYBACK)
                    }
                } else {
                    // When emitProgress refuses the update, the tick throws instead of advancing.
                    error("Check failed. progressUpdateRequests for quiz pageId=$pageId")
                }
            }
        }
    }
}
