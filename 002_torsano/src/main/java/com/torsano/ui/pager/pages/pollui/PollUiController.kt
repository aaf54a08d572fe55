/*
 * Renders a poll inside a host FrameLayout, applies the theme to it, and runs the vote flow and
 * the results display. renderPoll first puts every answer back into its unvoted look. It then
 * either wires click handlers or, when a vote already exists, jumps the selection animation
 * straight to its end. A click calls vote, which records and logs the answer; updateVotes then
 * switches each answer to its results layout with percentage bars and a vote total.
 * animateSelection pins the highlight card over the chosen answer and plays the combined animation
 * inside a coroutine kept in pendingJob. The hasVoted flag, set in init and by animateSelection,
 * decides which of these paths renderPoll takes.
 */
package com.torsano.ui.pager.pages.pollui

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.transition.ChangeBounds
import android.transition.Fade
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.LifecycleCoroutineScope
import com.torsano.R
import com.torsano.data.stories.InMemoryVotesService
import com.torsano.data.stories.StoryIdSet
import com.torsano.domain.audio.AudioChannel
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.entities.polls.PollAnswer
import com.torsano.domain.entities.stories.StoryCategoryLookup
import com.torsano.domain.usecases.analytics.AnalyticsUseCase
import com.torsano.ui.ContextThemeResolver
import com.torsano.ui.common.DensityUtils
import com.torsano.ui.common.setFont
import com.torsano.ui.pager.pages.PollViewModel
import com.torsano.ui.search.SearchInput
import com.torsano.ui.search.toQueryString
import com.torsano.ui.util.FocusNavigator
import com.torsano.ui.util.ViewFocusItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

internal class PollUiController(
    host: FrameLayout,
    uiMapper: PollUiState,
    pollViewModel: PollViewModel,
    themeHolder: ContextThemeResolver,
    pollUiScope: LifecycleCoroutineScope,
    private val inMemoryVoteService: InMemoryVotesService,
    private val viewEventListener: FocusNavigator?,
) : BasePollView(host, pollViewModel, themeHolder, pollUiScope, uiMapper) {
    /**
     * Any stored answer status counts as a previous vote, so renderPoll later shows results
     * instead of enabling clicks.
     */
    init {
        rootLayout = uiMapper.container
        hasVoted = pollViewModel.pageFlow.value != null
    }

    /**
     * Supplied by uiMapper rather than inflated here; animateSelection targets it at the highlight
     * card before each run.
     */
    val cardAnimatorSet = uiMapper.animatorSet
    private val scaleAnimatorSet =
        AnimatorInflater.loadAnimator(
            context,
            R.animator.storyteller_selection_scale,
        ) as AnimatorSet
    private val rotationAnimator = AnimatorInflater.loadAnimator(
        context,
        R.animator.storyteller_selection_rotation,
    ) as ObjectAnimator
    /**
     * Wraps the theme resolver; renderPoll reads themeHolder through this wrapper to style the
     * views.
     */
    val themeResolver = ThemeHolderWrapper(themeHolder)
    /**
     * Plays the scale, card and rotation animators together as one set. Their targets are only set
     * in animateSelection, so starting this set before that call has nothing to animate.
     */
    val selectionAnimatorSet = AnimatorSet().apply {
        play(scaleAnimatorSet)
            .with(cardAnimatorSet)
            .with(rotationAnimator)
    }
    /**
     * Holds the coroutine that keeps selectionAnimatorSet running; cancelling it runs the
     * cancellation handler, which cancels the set.
     */
    private var pendingJob: Job? = null

    /**
     * Called from the click listeners set by enableAnswerClicks. It stores the selection, saves
     * and logs the vote, remembers it in memory, shows the results and then disables every card.
     */
    fun vote(answer: PollAnswer, view: View) {
        val interactionHandler = pollViewModel.storyData
        val story = pollViewModel.story
        val page = pollViewModel.page
        val answerId = answer.id
        val dataSource = pollViewModel.dataSource
        val playbackMode = pollViewModel.playbackMode
        val extraProperties = pollViewModel.params
        // Fails with IllegalStateException when the story data has no poll selection for this
        // page, so polls must be registered there before any vote.
        val pollData = interactionHandler.pollSelections[page.id]
            ?: throw IllegalStateException("voteOnPoll pollData does not contain pageId=${page.id}")
        pollData.answerId.value = answerId
        val analytics = interactionHandler.votePollUseCase
        val storyIndex = interactionHandler.getStoryIndex(story)
        val pageIndex = interactionHandler.getPageIndex(page)
        // The category list is copied in its current order and passed to findCategory to choose
        // the logged segment category.
        val displayOrder = dataSource.categories.toList()
        val currentQuery: SearchInput? = dataSource.searchInput
        val isWithAudio: Boolean = !interactionHandler.globalMuteStateManager.isMuted(AudioChannel.STORIES)
        // The vote is saved before the analytics event is logged, so a failure in logging does not
        // lose the saved answer.
        analytics.savePollAnswerUseCase.statusRepo.markAnswerGiven(answerId)
        val eventLogger = analytics.storyAnalyticsUseCases
        eventLogger.track(
            StorytellerUserActivity(
                type = StorytellerUserActivity.EventType.VOTED_POLL,
                storyId = story.id,
                storyIndex = storyIndex,
                storyTitle = story.titles.internal,
                storyGroupTitle = story.titles.longDisplay,
                totalSegments = story.pageCount,
                isWithAudio = isWithAudio,
                segmentId = page.id,
                segmentType = page.type.value,
                segmentPosition = pageIndex,
                segmentTitle = page.title,
                pollAnswerId = answerId,
                actionType = page.action?.type?.serializedValue,
                actionTitle = page.action?.text,
                actionUrl = AnalyticsUseCase.clearIfShare(page.action?.url, page),
                storyCategories = story.categoryNames,
                segmentCategory = StoryCategoryLookup.findCategory(
                    story,
                    displayOrder,
                ),
                segmentCategories = story.categories,
                searchQuery = currentQuery?.searchQuery,
                searchSortOrder = currentQuery?.filterSettings?.sortOrder?.serializedValue,
                searchFilters = currentQuery?.filterSettings?.toQueryString(),
                storyPlaybackMode = playbackMode,
                isAd = false,
                customFields = page.metadata ?: story.metadata,
                segmentHasAction = page.hasAction,
                actionText = page.action?.text,
                storyEyebrow = story.eyebrow,
                extraProperties = extraProperties,
            ),
        )
        (inMemoryVoteService as StoryIdSet).storyIdSet.add(answer.id)
        // Passing the answer, rather than null, lets updateVotes find the chosen row and announce
        // the vote for accessibility.
        updateVotes(answer)
        // Clicks are removed and focus registration is dropped for every card, so the poll takes
        // at most one vote per render.
        uiMapper.optionViews.forEach {
            it.setOnClickListener(null)
            viewEventListener?.removeItem(ViewFocusItem(it))
            it.isClickable = false
        }
    }

    /**
     * Rebuilds the whole poll view. Because it resets scale, elevation and layout each time, it
     * can be called again on the same controller.
     */
    fun renderPoll() {
        // Clears the host before adding the container, so the container never appears twice after
        // repeated renders.
        host.removeAllViews()
        host.addView(uiMapper.container)
        val uiContext = uiMapper.context
        val theme = themeResolver.themeHolder.resolveTheme(uiContext)
        val pollThemeData = theme.engagementUnits.poll
        val answerTextColor = pollThemeData.answerTextColor
        val answeredMessageTextColor = pollThemeData.answeredMessageTextColor
        val percentBarColor = pollThemeData.percentBarColor
        val selectedAnswerBorderColor = pollThemeData.selectedAnswerBorderColor
        val selectedAnswerBorderImage = pollThemeData.selectedAnswerBorderImage
        val showImageAnswerGradientOverlay = pollThemeData.showImageAnswerGradientOverlay
        val textViews = listOf(
            uiMapper.titleText,
            uiMapper.optionsView,
            uiMapper.questionView,
        )
        val answers = uiMapper.answerViews
        // Gathers each answer's value text and label text along with the three message views, so
        // one font applies to all of them.
        val allTextViews = textViews + answers.map {
            listOf(it.subtitleView, it.titleView)
        }.flatten()
        textViews.forEach {
            it.setTextColor(answeredMessageTextColor)
        }
        allTextViews.forEach {
            it.setFont(theme.font)
        }
        answers.forEach { answerView ->
            answerView.titleView.setTextColor(answerTextColor)
            answerView.subtitleView.setTextColor(answerTextColor)
            answerView.buttonView.setBackgroundColor(percentBarColor)
            answerView.headerView?.visibility =
                if (showImageAnswerGradientOverlay) View.VISIBLE else View.GONE
        }
        uiMapper.cardView.setCardBackgroundColor(selectedAnswerBorderColor)
        selectedAnswerBorderImage?.let {
            DensityUtils.setDrawable(uiMapper.imageView, it)
        }
        // Every answer card and the highlight card get the theme's button corner radius, converted
        // from dp to pixels with the current display metrics.
        val cardViews: List<CardView> = uiMapper.optionViews
        (cardViews + uiMapper.cardView).forEach {
            val cornerRadiusDp = theme.buttons.cornerRadius

            it.radius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                cornerRadiusDp.toFloat(),
                uiContext.resources.displayMetrics,
            )
        }
        val answersState = pollViewModel.pollOptions
        // Hide the cards and icons that have no matching answer
        for (j in uiMapper.optionViews.size - 1 downTo 0) {
            if (j > answersState.size - 1) {
                uiMapper.optionViews.getOrNull(j)?.visibility = View.GONE
                uiMapper.progressViews.getOrNull(j)?.visibility = View.GONE
            } else {
                uiMapper.optionViews.getOrNull(j)?.visibility = View.VISIBLE
                uiMapper.progressViews.getOrNull(j)?.visibility = View.VISIBLE
            }
        }
        val icons = pollViewModel.resultFlow.value ?: emptyList()
        val pollAnswers = pollViewModel.pollOptions

        // Cards are registered for focus navigation and set back to unvoted elevation and full
        // scale, undoing any earlier selection animation.
        uiMapper.optionViews.forEach {
            viewEventListener?.addItem(ViewFocusItem(it))
            it.cardElevation = elevationUnvoted
            it.scaleX = 1f
            it.scaleY = 1f
        }
        // The highlight card stays INVISIBLE rather than GONE, so it keeps its place in the layout
        // until updateVotes shows it.
        uiMapper.cardView.run {
            cardElevation = elevationUnvoted
            visibility = View.INVISIBLE
            scaleX = 1f
            scaleY = 1f
        }

        // zip stops at the shorter list, so extra icons or extra answer views are skipped. A null
        // bitmap falls back to the default answer background.
        icons.zip(uiMapper.answerViews).forEach {
            it.second.iconView?.let { imageView ->
                if (it.first != null) {
                    imageView.setImageBitmap(it.first)
                } else {
                    imageView.setImageResource(R.drawable.storyteller_bg_poll_answer)
                }
            }
        }
        // Unvoted layout: the percent bar guideline goes to 0, the value text is hidden and the
        // label is centered. updateVotes later reverses each of these settings.
        pollAnswers.zip(uiMapper.answerViews).forEach { (pollAnswer, views) ->
            val constraintSet = ConstraintSet()
            constraintSet.clone(views.root)
            constraintSet.setGuidelinePercent(views.guideline.id, 0f)
            constraintSet.setVisibility(views.subtitleView.id, ConstraintSet.GONE)
            constraintSet.setHorizontalBias(views.titleView.id, 0.5f)
            constraintSet.applyTo(views.root)
            views.titleView.text = pollAnswer.title
            views.titleView.gravity = Gravity.CENTER
            views.titleView.maxLines = 2
            adjustGuidelineFor(views)
        }

        uiMapper.questionView.visibility = View.INVISIBLE
        uiMapper.optionsView.visibility = View.INVISIBLE
        uiMapper.titleText.visibility = View.VISIBLE
        // For a previous vote, start then end jumps the selection animation to its final frame
        // without playing it.
        if (hasVoted) {
            animateSelection()
            selectionAnimatorSet.start()
            selectionAnimatorSet.end()
        } else {
            enableAnswerClicks()
        }
    }

    // Starts the selection animation and stays suspended until the calling coroutine is cancelled
    private suspend fun awaitSelectionAnimation() {
        suspendCancellableCoroutine<Unit> { continuation ->
            selectionAnimatorSet.start()
            continuation.invokeOnCancellation { selectionAnimatorSet.cancel() }
        }
    }

    /**
     * Moves the highlight card onto the selected answer and animates the choice, then shows
     * results through updateVotes(null). The selected index must lie within answerCardViews, or
     * the lookup throws.
     */
    fun animateSelection() {
        pollViewModel.pollFlow.value?.let { index ->
            val constraintSet = ConstraintSet()
            constraintSet.clone(rootLayout)
            val clickedPollAnswerCardView: CardView = uiMapper.optionViews[index]
            val selectedPollAnswerCardView: CardView = uiMapper.cardView

            // The four connections pin the highlight card's top, bottom, left and right edges to
            // the clicked card, so it covers the clicked card exactly.
            constraintSet.connect(
                selectedPollAnswerCardView.id,
                ConstraintSet.TOP,
                clickedPollAnswerCardView.id,
                ConstraintSet.TOP,
            )
            constraintSet.connect(
                selectedPollAnswerCardView.id,
                ConstraintSet.BOTTOM,
                clickedPollAnswerCardView.id,
                ConstraintSet.BOTTOM,
            )
            constraintSet.connect(
                selectedPollAnswerCardView.id,
                ConstraintSet.LEFT,
                clickedPollAnswerCardView.id,
                ConstraintSet.LEFT,
            )
            constraintSet.connect(
                selectedPollAnswerCardView.id,
                ConstraintSet.RIGHT,
                clickedPollAnswerCardView.id,
                ConstraintSet.RIGHT,
            )
            constraintSet.applyTo(rootLayout)
        }
        pollViewModel.pollFlow.value?.let { selectedIndex ->
            val clickedItemView: CardView = uiMapper.optionViews[selectedIndex]
            // Targets are set before the set starts: the clicked card scales, the highlight card
            // takes the card animation and the border image rotates.
            scaleAnimatorSet.setTarget(clickedItemView)
            cardAnimatorSet.setTarget(uiMapper.cardView)
            rotationAnimator.setTarget(uiMapper.imageView)
            // Any earlier animation job is cancelled first, so only one coroutine ever drives
            // selectionAnimatorSet.
            pendingJob?.cancel()
            pendingJob = viewCoroutineScope.launch {
                awaitSelectionAnimation()
            }
            // hasVoted still holds its value from before this call, because it is only set at the
            // end. Result transitions therefore run only for a fresh vote, and only when
            // combinedState is on.
            if (pollViewModel.combinedState.value && !hasVoted) {
                val transitionSet = TransitionSet().apply {
                    ordering = TransitionSet.ORDERING_SEQUENTIAL
                    addTransition(ChangeBounds()).addTransition(Fade(Fade.IN))
                }
                for (views in uiMapper.answerViews) {
                    // The delayed transitions are begun before updateVotes changes the
                    // constraints, so the bar growth and the value text fade-in are animated.
                    TransitionManager.beginDelayedTransition(views.root, transitionSet)
                }
            } else {
                // Without result animation, cancelling the job also cancels the selection
                // animators through the cancellation handler.
                pendingJob?.cancel()
            }
        }
        updateVotes(null)
        hasVoted = true
    }

    /**
     * Answers are matched to cards by position. A card with no matching answer gets no listener.
     */
    private fun enableAnswerClicks() {
        val pollAnswers = pollViewModel.pollOptions
        uiMapper.optionViews.withIndex().forEach { (index, itemView) ->
            pollAnswers.getOrNull(index)?.let { currentSolutionView ->

                itemView.setOnClickListener { votedView ->
                    vote(currentSolutionView, votedView)
                }
            }
        }
    }

    /**
     * Switches every answer row to the results layout and updates the total votes line. votedItem
     * is non-null only when called from vote, and it is used only for the accessibility
     * announcement.
     */
    private fun updateVotes(votedItem: PollAnswer?) {
        val answersState = pollViewModel.pollOptions
        val percentages = pollViewModel.optionsFlow.value
        var selectedAnswerView: PollViews? = null
        answersState.zip(uiMapper.answerViews).forEach { (pollAnswer, views) ->
            views.titleView.text = pollAnswer.title
            views.titleView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            views.titleView.maxLines = 2
            adjustGuidelineFor(views)
            if (votedItem != null && pollAnswer.id == votedItem.id) {
                selectedAnswerView = views
            }
        }
        // Each percentage sets its bar guideline as a fraction of the row; for example, 40 gives
        // 0.4. The value text becomes visible and the label aligns to the start.
        percentages.zip(uiMapper.answerViews)
            .forEach { (percentage, views) ->
                val constraintSet = ConstraintSet()
                constraintSet.clone(views.root)
                constraintSet.setGuidelinePercent(views.guideline.id, percentage / 100f)
                constraintSet.setVisibility(views.subtitleView.id, ConstraintSet.VISIBLE)
                views.subtitleView.text =
                    context.getString(R.string.storyteller_poll_percent_votes, percentage)
                constraintSet.setHorizontalBias(views.titleView.id, 0f)
                constraintSet.applyTo(views.root)
            }
        // Only the card whose answer id equals the stored answer status gets the voted elevation.
        answersState.zip(uiMapper.optionViews).forEach { (pollAnswer, itemView) ->
            itemView.cardElevation =
                if (pollAnswer.id == pollViewModel.pageFlow.value) elevationVoted else elevationUnvoted
            val selectedView = selectedAnswerView
            // The announcement reads the selected row's percentage text, which was filled in by
            // the loop above.
            if (votedItem != null && pollAnswer.id == votedItem.id && selectedView != null) {
                val selectedPollAnswerTextView: TextView = selectedView.subtitleView
                host.announceForAccessibility(
                    context.getString(
                        R.string.storyteller_poll_announce_vote,
                        votedItem.title,
                        selectedPollAnswerTextView.text,
                    ),
                )
            }
        }
        uiMapper.optionViews.forEach {
            it.setOnClickListener(null)
            viewEventListener?.removeItem(ViewFocusItem(it))
            it.isClickable = false
        }

        // The user's own vote may not be counted in the poll totals yet
        val ownVote = (inMemoryVoteService as StoryIdSet).storyIdSet
            .contains(pollViewModel.pageFlow.value)
        // Requires the service to be a StoryIdSet, because any other implementation
        // makes the cast throw. The sum is raised by one when the stored answer was recorded in
        // this session.
        val totalVotes = pollViewModel.poll.answers.sumOf { it.voteCount } + if (ownVote) 1 else 0

        // This flag picks exactly one visible line: the total count when showVoteCount is set,
        // otherwise the votes message.
        val eventsEnabled = pollViewModel.poll.showVoteCount

        uiMapper.questionView.visibility = if (eventsEnabled) View.VISIBLE else View.GONE
        uiMapper.optionsView.visibility = if (!eventsEnabled) View.VISIBLE else View.GONE
        uiMapper.titleText.visibility = View.INVISIBLE

        // Totals are shortened by integer division: 2345 shows as "2K" and 999 shows as "999". The
        // plural form is still chosen from the full count.
        val totalVotesText = if (totalVotes >= 1000) {
            (totalVotes / 1000).toString() + "K"
        } else {
            totalVotes.toString()
        }
        uiMapper.questionView.text =
            uiMapper.context.resources.getQuantityString(
                R.plurals.storyteller_poll_label_votes_plural,
                totalVotes,
                totalVotesText,
            )

        // The highlight card becomes visible at the voted elevation; animateSelection has already
        // pinned it over the chosen answer.
        uiMapper.cardView.run {
            cardElevation = elevationVoted
            visibility = View.VISIBLE
        }
        DensityUtils.setDrawable(
            uiMapper.imageView,
            themeHolder.resolveTheme(context).engagementUnits.poll.selectedAnswerBorderImage,
        )
    }

    /**
     * Posting defers the check until the TextView has been laid out, because lineCount is 0 before
     * its layout exists.
     */
    private fun adjustGuidelineFor(views: PollViews) {
        views.titleView.post {
            adjustGuideline(views)
        }
    }

    // Moves the text guideline up slightly when the answer text wraps onto several lines
    private fun adjustGuideline(views: PollViews) {
        // Rows without this guideline are left untouched. A row of one line uses the larger
        // percentage and a wrapped row uses the smaller one.
        val textLines = views.titleView.lineCount
        views.root.findViewById<Guideline>(R.id.storyteller_poll_guideline_text_top)?.let {
            val constraintSet = ConstraintSet()
            constraintSet.clone(views.root)
            val gg = if (textLines > 1) 0.79818183f else 0.8181818f
            constraintSet.setGuidelinePercent(it.id, gg)
            constraintSet.applyTo(views.root)
        }
    }
}
