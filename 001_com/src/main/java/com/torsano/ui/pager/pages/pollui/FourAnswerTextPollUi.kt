/*
 * Maps a four-answer, text-only poll layout onto PollPageUi, wrapping each option binding in
 * PollOptionTextOnly so its image and gradient read as null. Cards and options are built lazily
 * and only once, in matching order 1 to 4, so an index picks the same answer in both lists. Unlike
 * the image and two-answer layouts, this one exposes four Space views, and it uses its own text
 * scale animator for selection.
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
import com.torsano.databinding.PollFourAnswerTextBinding

internal class FourAnswerTextPollUi(private val binding: PollFourAnswerTextBinding): PollPageUi {
  override val answerCards by lazy{listOf(binding.storytellerPollAnswer1Container, binding.storytellerPollAnswer2Container, binding.storytellerPollAnswer3Container, binding.storytellerPollAnswer4Container)}
  override val answerOptions by lazy{listOf(binding.storytellerPollAnswer1, binding.storytellerPollAnswer2, binding.storytellerPollAnswer3, binding.storytellerPollAnswer4).map {PollOptionTextOnly(it)}}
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
   * A getter, so a new list is built on every read, unlike the cached card and option lists; the
   * Space views inside come from the same binding each time.
   */
  override val spacers: List<Space>
    get() = listOf(binding.storytellerPollSpace1, binding.storytellerPollSpace2, binding.storytellerPollSpace3, binding.storytellerPollSpace4)

  /**
   * Each call inflates a fresh AnimatorSet from the text scale resource.
   */
  override fun createSelectionAnimator(): AnimatorSet {
    return AnimatorInflater.loadAnimator(context, R.animator.storyteller_selection_scale_text) as AnimatorSet
  }

}
