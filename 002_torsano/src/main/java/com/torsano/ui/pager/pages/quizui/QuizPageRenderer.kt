/*
 * Draws a quiz engagement page into view bindings: a final-score summary with a share/continue
 * button, or one question with up to four answer slots. showQuestion hands off to showSummary for
 * summary pages. Otherwise it styles the footer and answer slots and calls bindAnswerOptions to
 * set text and click handling. It then resets every slot and, once the quiz is answered, marks the
 * correct and chosen answers. A tap records lastSelectedAnswerId and submits the answer to the
 * repository, so the next render can announce and animate the result. questionBinding and
 * summaryBinding must be assigned before either view is shown.
 */
package com.torsano.ui.pager.pages.quizui

import android.animation.AnimatorInflater
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.TransitionDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleCoroutineScope
import com.torsano.R
import com.torsano.databinding.EngagementBinding
import com.torsano.databinding.QuizUiTextBinding
import com.torsano.databinding.StorytellerQuizUiSummaryBinding
import com.torsano.domain.entities.quiz.QuizAnswer
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.ContextThemeResolver
import com.torsano.ui.common.setFont
import com.torsano.ui.common.setTextCase
import com.torsano.ui.pager.pages.QuizViewModel
import com.torsano.ui.util.FocusNavigator
import com.torsano.ui.util.ViewFocusItem
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Holds no view state of its own apart from the popup animator and the last tapped answer id, and
 * reads all quiz data from quizViewModel on each render.
 */
internal class QuizPageRenderer(
    private val binding: EngagementBinding,
    private val quizViewModel: QuizViewModel,
    private val themeHolder: ContextThemeResolver,
    private val scope: LifecycleCoroutineScope,
    private val viewTracker: FocusNavigator?
) {

    private val overlayContainer = binding.overlayContainer
    /**
     * Taken from the overlay container so strings, display metrics and the theme all resolve
     * against the view's own context.
     */
    private val context: Context = overlayContainer.context

    private val inflater = LayoutInflater.from(context)

    // True when the quiz was already answered as this renderer was created, so no reveal animation plays
    private val animationsDisabled = quizViewModel.isAnswered()

    /**
     * A single animator shared by all answer slots; showQuestion retargets it to the chosen
     * container before starting it.
     */
    private val popupAnimator =
        AnimatorInflater.loadAnimator(context, R.animator.storyteller_quiz_answer_popup)

    /**
     * Set when an answer is tapped and cleared after the result is announced, so a later re-render
     * of the same answered state does not repeat the announcement.
     */
    private var lastSelectedAnswerId: String? = null

    /**
     * Called by the summary's share button.
     */
    var onContinue: (() -> Unit)? = null

    /**
     * Must be assigned before showQuestion runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var questionBinding: QuizUiTextBinding

    lateinit var summaryBinding: StorytellerQuizUiSummaryBinding

    /**
     * Resolved again on every call rather than cached, so each render uses the current theme for
     * this context.
     */
    fun getTheme(): UiTheme.Theme {
        return themeHolder.resolveTheme(context)
    }

    private fun showSummary() {
        // Converts the theme's dp corner radius to pixels, e.g. 8 dp at density 2.0 gives 16 px.
        summaryBinding.storytellerQuizSummaryShareContainer.radius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            getTheme().buttons.cornerRadius.toFloat(),
            context.resources.displayMetrics
        )

        summaryBinding.storytellerQuizFinalScore.apply {
            setFont(getTheme().font)
        }

        summaryBinding.storytellerQuizShare.apply {
            setFont(getTheme().font)
            setBackgroundColor(getTheme().buttons.backgroundColor)
            setTextColor(getTheme().buttons.textColor)
            setTextCase(getTheme().buttons.textCase)
        }

        // The player view is hidden on the summary as well as on question pages.
        binding.playerView.visibility = View.GONE

        // Fills the pattern with the score and the question count, e.g. 3 and 5.
        summaryBinding.storytellerQuizFinalScore.apply {
            text = this@QuizPageRenderer.context.resources.getString(
                R.string.storyteller_quiz_summary_final_score_pattern,
                quizViewModel.quizData.countCorrectAnswers(),
                quizViewModel.questionCount
            )
            setTextColor(getTheme().colors.white.primary)
        }

        summaryBinding.storytellerQuizShare.setOnClickListener {
            onContinueClicked(it)
        }

        // The share container is shown only when the theme allows it, and the button joins the
        // focus tracker only in that case.
        summaryBinding.storytellerQuizSummaryShareContainer.apply {
            isVisible = getTheme().player.showShareButton

            if (getTheme().player.showShareButton) {
                viewTracker?.addItem(ViewFocusItem(summaryBinding.storytellerQuizShare))
            }
        }
    }


    /**
     * With animate false, the answer slots are not made clickable even if the question is still
     * unanswered.
     */
    fun showQuestion(animate: Boolean) {
        if (quizViewModel.isSummary) {
            showSummary()
            return
        }

        binding.playerView.visibility = View.GONE

        questionBinding.footerQuestionCountOf.setFont(getTheme().font)
        questionBinding.footerQuestionCount.setFont(getTheme().font)
        questionBinding.footerQuestionCountOf.setTextColor(getTheme().colors.white.primary)
        questionBinding.footerQuestionCount.setTextColor(getTheme().colors.white.tertiary)

        val textViews = listOf(
            questionBinding.quizAnswer1,
            questionBinding.quizAnswer2,
            questionBinding.quizAnswer3,
            questionBinding.quizAnswer4
        ).map { it.answer }


        textViews.forEach {
            it.setFont(getTheme().font)
            it.setTextCase(getTheme().buttons.textCase)
        }

        val spaces = listOf(
            questionBinding.quizSpace1,
            questionBinding.quizSpace2,
            questionBinding.quizSpace3,
            questionBinding.quizSpace4
        )

        val containers = listOf(
            questionBinding.quizAnswer1Container,
            questionBinding.quizAnswer2Container,
            questionBinding.quizAnswer3Container,
            questionBinding.quizAnswer4Container
        )

        containers.forEach {
            it.radius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                getTheme().buttons.cornerRadius.toFloat(),
                context.resources.displayMetrics
            )
        }

        // Shows one slot per answer, e.g. three answers show slots 0 to 2 and hide slot 3; with no
        // question data all four are hidden.
        for (i in spaces.indices) {
            val space = spaces[i]
            val container = containers[i]
            val isVisible = i < (quizViewModel.questionData?.answers?.size ?: 0)

            space.isVisible = isVisible
            container.isVisible = isVisible
        }

        // Binding runs before the result styling below, which then overrides the colours and
        // alignment of the answered slots.
        bindAnswerOptions(animate)

        // True only when the quiz was unanswered as this renderer was created but is answered now,
        // i.e. the answer came in during this renderer's life.
        val isAnimatableAnswer = !animationsDisabled && quizViewModel.isAnswered()
        val answerBindings = listOf(
            questionBinding.quizAnswer1,
            questionBinding.quizAnswer2,
            questionBinding.quizAnswer3,
            questionBinding.quizAnswer4
        )
        val answerContainers = listOf(
            questionBinding.quizAnswer1Container,
            questionBinding.quizAnswer2Container,
            questionBinding.quizAnswer3Container,
            questionBinding.quizAnswer4Container
        )

        // Every slot is reset to the unanswered look first, so tags and colours from a previous
        // render do not linger.
        answerBindings.forEach { answerBinding ->
            answerBinding.textBackground.setBackgroundColor(android.graphics.Color.WHITE)
            answerBinding.correctTag.visibility = View.GONE
            answerBinding.incorrectTag.visibility = View.GONE
            answerBinding.answer.setTextColor(android.graphics.Color.BLACK)
            answerBinding.answer.gravity = Gravity.CENTER
            answerBinding.answer.maxLines = 2
        }

        if (!quizViewModel.isAnswered()) {
            return
        }

        // Uses the answer matching selectedAnswerId, or else the first incorrect answer; the !!
        // throws if the list is empty or every answer is correct.
        val answers = quizViewModel.answers.orEmpty()
        val userAns =
            answers.firstOrNull { it.id == quizViewModel.selectedAnswerId?.value }
                ?: answers.firstOrNull { !it.isCorrect }!!

        // Pairs answers with slots by position, so a fifth answer would index past the four
        // bindings and throw.
        val bindings = answers.mapIndexed { index, answer ->
            AnswerSelection(answer, answerBindings[index], answerContainers[index])
        }

        // May be null; the incorrect-answer announcement then names an empty string.
        val correctAns = answers.firstOrNull { it.isCorrect }

        val incorrectColor = getTheme().engagementUnits.triviaQuiz.incorrectColor
        val correctColor = getTheme().engagementUnits.triviaQuiz.correctColor

        for (selection in bindings) {
            val answer = selection.answer
            val answerBinding = selection.answerBinding
            val answerContainer = selection.answerContainer

            // Only the user's answer pops, and only when the answer arrived during this renderer's
            // life.
            if (isAnimatableAnswer && answer == userAns) {
                popupAnimator.setTarget(answerContainer)
                popupAnimator.start()
            }

            // The wrong tag is shown only on the user's own choice; other wrong answers keep the
            // default look.
            if (answer == userAns && !answer.isCorrect) {
                answerBinding.incorrectTag.visibility = View.VISIBLE
                answerBinding.answer.setTextColor(getTheme().colors.white.primary)

                if (isAnimatableAnswer) {
                    // Announces only for the answer tapped in this renderer, e.g. after a tap on
                    // answer B, a re-render finds B equal to lastSelectedAnswerId once and then
                    // clears it.
                    if (answer.id == lastSelectedAnswerId) {
                        overlayContainer.announceForAccessibility(context.getString(R.string.storyteller_quiz_incorrect_answer, correctAns?.answer.orEmpty()))
                        lastSelectedAnswerId = null
                    }
                    // The animation coroutine suspends until the lifecycle scope is cancelled, at
                    // which point the background is set to the solid colour.
                    scope.launch { animateBackgroundColor(answerBinding.textBackground, incorrectColor) }

                } else {
                    answerBinding.textBackground.setBackgroundColor(incorrectColor)
                }
            }

            // The correct answer is always marked, whether or not the user picked it; a correct
            // pick takes only this branch.
            if (answer.isCorrect) {
                answerBinding.correctTag.visibility = View.VISIBLE
                answerBinding.answer.setTextColor(getTheme().colors.white.primary)

                if (isAnimatableAnswer) {
                    if (answer.id == lastSelectedAnswerId) {
                        overlayContainer.announceForAccessibility(context.getString(R.string.storyteller_quiz_correct_answer))
                        lastSelectedAnswerId = null
                    }

                    scope.launch { animateBackgroundColor(answerBinding.textBackground, correctColor) }
                } else {
                    answerBinding.textBackground.setBackgroundColor(correctColor)
                }
            }

            // Answered slots switch from centred to start-aligned text.
            answerBinding.answer.gravity = (Gravity.START or Gravity.CENTER_VERTICAL)
            answerBinding.answer.maxLines = 2
        }
    }

    /**
     * Stores the id before submitting, so the render that follows the submission can tell which
     * answer this renderer's user tapped.
     */
    private fun onAnswerClicked(answer: QuizAnswer, view: View) {
        lastSelectedAnswerId = answer.id
        val answerId = answer.id
        quizViewModel.storyData.answerQuizQuestion(
            quizViewModel.story,
            quizViewModel.page,
            quizViewModel.quiz,
            answerId,
            quizViewModel.playbackMode,
            quizViewModel.dataSource,
            quizViewModel.analyticsParams
        )
    }

    private fun onContinueClicked(view: View) {
        onContinue?.invoke()
    }

    /**
     * Returns at once for summary pages, leaving the question bindings untouched.
     */
    private fun bindAnswerOptions(animate: Boolean) {
        if (quizViewModel.isSummary) return

        val answerContainers = listOf(
            questionBinding.quizAnswer1Container,
            questionBinding.quizAnswer2Container,
            questionBinding.quizAnswer3Container,
            questionBinding.quizAnswer4Container
        )

        val answerViews = listOf(
            questionBinding.quizAnswer1,
            questionBinding.quizAnswer2,
            questionBinding.quizAnswer3,
            questionBinding.quizAnswer4
        )

        val answerTextViews = answerViews.map { it.answer }
        val answers = quizViewModel.answers.orEmpty()

        val answered = quizViewModel.isAnswered()

        // zip stops at the shortest list, so extra answers are dropped and slots without an answer
        // keep their old text and listener.
        answers.zip(answerTextViews).zip(answerContainers) { (answer, textView), container ->
            if (answered || !animate) {
                viewTracker?.removeItem(ViewFocusItem(container))
                container.setOnClickListener(null)
                container.isClickable = false
            } else {
                viewTracker?.addItem(ViewFocusItem(container))
                container.setOnClickListener {
                    onAnswerClicked(answer, it)
                }

                container.isClickable = true
            }

            textView.text = answer.answer
        }

        // sortOrder is zero-based, so 2 shows question 3 of questionCount; a null sortOrder shows
        // 1.
        val sortOrder = quizViewModel.quiz.sortOrder ?: 0

        questionBinding.footerQuestionCountOf.apply {
            text = this@QuizPageRenderer.context.resources.getString(
                R.string.storyteller_quiz_question_counter_of,
                sortOrder + 1,
                quizViewModel.questionCount
            )
        }
    }

    // Fades the view's background to the given color; suspends until the calling coroutine is cancelled
    internal suspend fun animateBackgroundColor(view: View, color: Int) =
        suspendCancellableCoroutine<Unit> { continuation ->
            val newBackground = ColorDrawable(color)
            val oldBackground = view.background
            val transitionDrawable =
                TransitionDrawable(arrayOf(oldBackground, newBackground))
            view.background = transitionDrawable
            // Cross-fades from the old background to the new colour over 400 ms.
            transitionDrawable.startTransition(400)

            // The continuation is never resumed; on cancellation the transition drawable is
            // swapped for the plain colour so the final state needs no running transition.
            continuation.invokeOnCancellation {
                view.background = newBackground
            }
        }
}
