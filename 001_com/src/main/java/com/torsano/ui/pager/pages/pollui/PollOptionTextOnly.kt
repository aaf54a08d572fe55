/*
 * Adapts one text-only answer option binding to PollOptionView, forwarding its text, progress bar,
 * percent label and guideline straight from the binding.
 */
package com.torsano.ui.pager.pages.pollui

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

import com.torsano.databinding.PollOptionTextBinding

internal class PollOptionTextOnly(private val binding: PollOptionTextBinding): PollOptionView {
  override val root: ConstraintLayout
    get() = binding.root
  override val answerText: AppCompatTextView
    get() = binding.storytellerPollAnswer

  /**
   * Always null here, as is imageGradient below, so code using PollOptionView must handle null for
   * both.
   */
  override val optionImage: AppCompatImageView?
    get() = null
  override val imageGradient: View?
    get() = null
  override val progressBar: View
    get() = binding.storytellerPollProgressBar
  override val percentText: AppCompatTextView
    get() = binding.storytellerPollAnswerPercent
  override val guideline: Guideline
    get() = binding.storytellerPollGuidelinePercent
}
