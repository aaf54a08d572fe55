/*
 * Presents the PollAnswerTextBinding layout through the same PollViews interface as PollViewsBinding,
 * so poll code can render either layout without branching. Every getter reads straight from the
 * binding, except the two that always return null.
 */
package com.torsano.ui.pager.pages.pollui

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.torsano.databinding.PollAnswerTextBinding

/**
 * Because iconView and headerView are nullable here, code using PollViews must check them before
 * touching an image or gradient.
 */
internal class PollViewsLiteBinding(private val binding: PollAnswerTextBinding) : PollViews {
    override fun getRoot(): ConstraintLayout =
        binding.rootView
    override fun getTitleView(): AppCompatTextView =
        binding.answer
    override fun getGuideline(): Guideline =
        binding.guidelinePercent
    override fun getButtonView(): View =
        binding.progressBar

    // This layout has no option image and no image gradient.
    override fun getIconView(): AppCompatImageView? =
        null
    override fun getHeaderView(): View? =
        null
    override fun getSubtitleView(): AppCompatTextView =
        binding.answerPercent
}
