/*
 * Maps a four-answer poll layout whose options carry images onto the PollPageUi contract, so
 * shared poll code can reach the cards, options, selector and footer views without knowing the
 * binding type. The card and option lists are built lazily and only once, both in answer order 1
 * to 4, so answerCards[i] and answerOptions[i] always describe the same answer. This layout has no
 * spacers, and selection uses the image scale animator.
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
import com.torsano.databinding.PollFourAnswerBinding

internal class FourAnswerImagePollUi(private val binding: PollFourAnswerBinding): PollPageUi {
  override val answerCards by lazy{listOf(binding.storytellerPollAnswer1Container, binding.storytellerPollAnswer2Container, binding.storytellerPollAnswer3Container, binding.storytellerPollAnswer4Container)}
  override val answerOptions by lazy{listOf(binding.storytellerPollAnswer1, binding.storytellerPollAnswer2, binding.storytellerPollAnswer3, binding.storytellerPollAnswer4).map {PollOptionWithImage(it)}}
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

  override val spacers: List<Space>
    get() = emptyList()


  /**
   * AnimatorInflater returns a new animator on each call, so every selection gets its own
   * AnimatorSet; the cast fails if the resource's root is not a set.
   */
  override fun createSelectionAnimator(): AnimatorSet {
    return AnimatorInflater.loadAnimator(context, R.animator.storyteller_selection_scale_image) as AnimatorSet
  }

}
