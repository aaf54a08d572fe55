/*
 * Adapts the generated PollAnswerBinding to the PollViews interface, so poll rendering code can
 * reach an answer row's views without knowing this layout. Each property is a getter that reads
 * from the binding on every access, so the class keeps no state of its own.
 */
package com.torsano.ui.pager.pages.pollui

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.torsano.databinding.PollAnswerBinding

internal class PollViewsBinding(private val binding: PollAnswerBinding) : PollViews {
    override fun getRoot(): ConstraintLayout =
        binding.root
    override fun getTitleView(): AppCompatTextView =
        binding.answerText
    override fun getGuideline(): Guideline =
        binding.guideline
    /**
     * buttonView is backed by the progress bar widget, so anything done to the button acts on that
     * bar.
     */
    override fun getButtonView(): View =
        binding.progressBar
    override fun getIconView(): AppCompatImageView =
        binding.optionImage
    override fun getHeaderView(): View =
        binding.optionImageGradient
    override fun getSubtitleView(): AppCompatTextView =
        binding.answerPercent
}
