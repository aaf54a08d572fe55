/*
 * Adapts one image-backed answer option binding to PollOptionView, exposing its text, image,
 * gradient overlay, progress bar, percent label and percent guideline. Every getter reads straight
 * from the binding, so nothing is cached and the views always belong to the wrapped layout. Shared
 * code can thus drive image and text options through the same interface.
 */
package com.torsano.ui.pager.pages.pollui

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

import com.torsano.databinding.PollOptionWithImageBinding

internal class PollOptionWithImage(private val binding: PollOptionWithImageBinding): PollOptionView {
  override val root: ConstraintLayout
    get() = binding.root
  override val answerText: AppCompatTextView
    get() = binding.storytellerPollAnswer

  override val optionImage: AppCompatImageView
    get() = binding.storytellerPollOptionImage
  override val imageGradient: View
    get() = binding.storytellerPollOptionImageGradient
  override val progressBar: View
    get() = binding.storytellerPollProgressBar
  override val percentText: AppCompatTextView
    get() = binding.storytellerPollAnswerPercent
  override val guideline: Guideline
    get() = binding.storytellerPollGuidelinePercent
}
