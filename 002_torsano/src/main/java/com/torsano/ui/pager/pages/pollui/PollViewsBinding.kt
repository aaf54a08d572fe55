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
    override val root: ConstraintLayout
        get() = binding.root
    override val titleView: AppCompatTextView
        get() = binding.storytellerPollAnswer
    override val guideline: Guideline
        get() = binding.storytellerPollGuidelinePercent
    /**
     * buttonView is backed by the progress bar widget, so anything done to the button acts on that
     * bar.
     */
    override val buttonView: View
        get() = binding.storytellerPollProgressBar
    override val iconView: AppCompatImageView
        get() = binding.storytellerPollOptionImage
    override val headerView: View
        get() = binding.storytellerPollOptionImageGradient
    override val subtitleView: AppCompatTextView
        get() = binding.storytellerPollAnswerPercent
}
