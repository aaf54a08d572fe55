/*
 * Maps a two-answer poll layout onto PollPageUi, with both choices shown as text-only options.
 * Shared poll code reads cards and options by index, so both lists keep answer 1 before answer 2.
 * There are no spacers, and selection plays the short scale animator.
 */
package com.torsano.ui.pager.pages.pollui

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.content.Context
import android.widget.Space

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.torsano.R
import com.torsano.databinding.PollTwoAnswerBinding

internal class TwoAnswerPollUi(private val binding: PollTwoAnswerBinding): PollPageUi {
  override val context: Context
    get() = binding.root.context
  override val root: ConstraintLayout
    get() = binding.root
  override val answerSelector: CardView
    get() = binding.storytellerPollAnswerSelector
  override val answerSelectorBackground: AppCompatImageView
    get() = binding.storytellerPollAnswerSelectorBackground
  override val voteCountView: AppCompatTextView
    get() = binding.storytellerPollItemFooterVoteCount
  override val seeResultsView: AppCompatTextView
    get() = binding.storytellerPollItemFooterSeeResults
  override val thanksView: AppCompatTextView
    get() = binding.storytellerPollItemFooterThanks
  /**
   * A getter, so a fresh two-element list is built on every access, while answerOptions below is
   * built once and cached.
   */
  override val answerCards: List<CardView>
    get() = listOf(binding.storytellerPollAnswer1Container, binding.storytellerPollAnswer2Container)

  override val spacers: List<Space>
    get() = emptyList()
  override val answerOptions by lazy{listOf(binding.storytellerPollAnswer1, binding.storytellerPollAnswer2).map{PollOptionTextOnly(it)}}

  /**
   * Each call inflates a new AnimatorSet from the short scale resource.
   */
  override fun createSelectionAnimator(): AnimatorSet {
    return AnimatorInflater.loadAnimator(context, R.animator.storyteller_selection_scale_short) as AnimatorSet
  }

}
