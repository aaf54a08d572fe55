/*
 * Maps the two-answer poll binding onto PollUiState. It exposes two answer slots, no progress
 * views, and the short selection-scale animator; the other views map the same way as in the
 * four-answer layouts.
 */
package com.torsano.ui.pager.pages.pollui

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torsano.R
import com.torsano.databinding.PollUiShortBinding

internal class ShortPollUiMapper(
    private val binding: PollUiShortBinding,
) : PollUiState {
    override fun getTitleText(): AppCompatTextView =
        binding.storytellerPollItemFooterThanks
    override fun getContainer(): ConstraintLayout =
        binding.root
    override fun getContext(): Context =
        binding.root.context
    /**
     * A getter that builds a new two-element list on every read. answerViewList, in contrast, is lazy
     * and cached; both have size 2, so indices 0 and 1 pair up.
     */
    override fun getOptionViews(): List<CardView> =
        listOf(
            binding.pollAnswer1Container,
            binding.pollAnswer2Container
        )
    /**
     * Built once on first read, with PollViewsLiteBinding around both answers.
     */
    private val answerViewList: List<PollViewsLiteBinding> by lazy {
        listOf(
            binding.pollAnswer1,
            binding.pollAnswer2
        ).map { PollViewsLiteBinding(it) }
    }
    override fun getImageView(): AppCompatImageView =
        binding.storytellerPollAnswerSelectorBackground
    override fun getOptionsView(): AppCompatTextView =
        binding.storytellerPollItemFooterSeeResults
    /**
     * An empty list, so anything that fills progress views skips this layout.
     */
    override fun getProgressViews(): List<View> =
        emptyList()
    override fun getQuestionView(): AppCompatTextView =
        binding.storytellerPollItemFooterVoteCount
    override fun getCardView(): CardView =
        binding.storytellerPollAnswerSelector

    /**
     * Inflates a new AnimatorSet on every call; the cast throws if the resource's root is not a
     * set.
     */
    override fun getAnimatorSet(): AnimatorSet {
        return AnimatorInflater.loadAnimator(
            context,
            R.animator.storyteller_selection_scale_short
        ) as AnimatorSet
    }
    override fun getAnswerViews(): List<PollViews> = answerViewList
}
