/*
 * Maps the image-style poll binding onto PollUiState, so callers reach the views through one
 * interface. It offers four answer slots, no progress views, and an animator from the image
 * selection-scale resource.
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
import com.torsano.databinding.PollUiImageBinding

internal class StandardPollUiMapper (
    private val binding: PollUiImageBinding,
) : PollUiState {
    /**
     * The names do not follow the binding ids: titleText is the footer thanks view, questionView
     * is the vote count and optionsView is see-results.
     */
    override fun getTitleText(): AppCompatTextView =
        binding.thanks
    override fun getContainer(): ConstraintLayout =
        binding.rootView
    override fun getContext(): Context =
        binding.root.context
    /**
     * Lazy, so one list is built and reused; position 0 to 3 is answer 1 to 4.
     */
    private val optionViewList: List<CardView> by lazy {
        listOf(
            binding.answer1Container,
            binding.answer2Container,
            binding.answer3Container,
            binding.answer4Container
        )
    }
    /**
     * Wraps each answer once in PollViewsBinding; entry i pairs with optionViewList[i].
     */
    private val answerViewList: List<PollViewsBinding> by lazy {
        listOf(binding.answer1, binding.answer2, binding.answer3, binding.answer4).map { PollViewsBinding(it) }
    }
    override fun getImageView(): AppCompatImageView =
        binding.answerSelectorBackground
    override fun getOptionsView(): AppCompatTextView =
        binding.seeResults
    /**
     * An empty list, so loops over progress views do nothing for this layout.
     */
    override fun getProgressViews(): List<View> =
        emptyList()
    override fun getQuestionView(): AppCompatTextView =
        binding.voteCount

    override fun getCardView(): CardView =
        binding.answerSelector

    /**
     * Inflates a new AnimatorSet on every call; the cast throws if the resource's root is not a
     * set.
     */
    override fun getAnimatorSet(): AnimatorSet  {
        return AnimatorInflater.loadAnimator(
            context,
            R.animator.storyteller_selection_scale_image
        ) as AnimatorSet
    }
    override fun getOptionViews(): List<CardView> = optionViewList

    override fun getAnswerViews(): List<PollViews> = answerViewList
}
