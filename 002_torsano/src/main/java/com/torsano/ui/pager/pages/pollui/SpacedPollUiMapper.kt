/*
 * Maps the text-style poll binding onto PollUiState with four answer slots. It uses the four
 * pollSpace views as its progress views and loads the text selection-scale animator.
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
import com.torsano.databinding.PollUiTextBinding

internal class SpacedPollUiMapper(
    private val binding: PollUiTextBinding
) : PollUiState {
    /**
     * As with the other mappers, titleText is the thanks footer, questionView the vote count and
     * optionsView see-results.
     */
    override fun getTitleText(): AppCompatTextView =
        binding.pollFooterThanks

    override fun getContainer(): ConstraintLayout =
        binding.rootView

    override fun getContext(): Context =
        binding.rootView.context

    /**
     * Built once on first read; index 0 to 3 is answer 1 to 4.
     */
    private val optionViewList: List<CardView> by lazy {
        listOf(
            binding.pollAnswer1Container,
            binding.pollAnswer2Container,
            binding.pollAnswer3Container,
            binding.pollAnswer4Container
        )
    }

    /**
     * Uses the lighter PollViewsLiteBinding wrapper, created once; entry i pairs with
     * optionViewList[i].
     */
    private val answerViewList: List<PollViewsLiteBinding> by lazy {
        listOf(
            binding.pollAnswer1,
            binding.pollAnswer2,
            binding.pollAnswer3,
            binding.pollAnswer4
        ).map { PollViewsLiteBinding(it) }
    }

    override fun getImageView(): AppCompatImageView =
        binding.pollAnswerSelectorBackground

    override fun getOptionsView(): AppCompatTextView =
        binding.pollFooterSeeResults

    /**
     * A plain getter, not lazy, so each read returns a new list that holds the same four views.
     * Position i lines up with answer i.
     */
    override fun getProgressViews(): List<View> =
        listOf(
            binding.pollSpace1,
            binding.pollSpace2,
            binding.pollSpace3,
            binding.pollSpace4
        )

    override fun getQuestionView(): AppCompatTextView =
        binding.pollFooterVoteCount

    override fun getCardView(): CardView =
        binding.pollAnswerSelector

    /**
     * Loads a new set on every call, so a running animation is never shared between two uses.
     */
    override fun getAnimatorSet(): AnimatorSet {
        return AnimatorInflater.loadAnimator(
            context,
            R.animator.storyteller_selection_scale_text
        ) as AnimatorSet
    }
    override fun getOptionViews(): List<CardView> = optionViewList

    override fun getAnswerViews(): List<PollViews> = answerViewList
}
