/*
 * Binds an already inflated poll answer view, checking that all of its required children exist and
 * keeping typed references to the ones it stores. bind walks twelve lookups in order. Five
 * guidelines and a text background only have to exist, while the answer and percent texts, the
 * percent guideline, the option image, its gradient and a progress view are stored.
 * PollUiImageBinding calls bind once per answer row, so a failure here aborts that whole
 * inflation.
 */
package com.torsano.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torsano.R;

public final class PollAnswerBinding implements ViewBinding {

    public final AppCompatTextView answerPercent;

    public final AppCompatTextView answerText;

    public final ConstraintLayout root;

    /**
     * Holds the percent guideline, the only one of the six guidelines looked up that is kept.
     */
    public final Guideline guideline;

    public final AppCompatImageView optionImage;

    public final View optionImageGradient;

    /**
     * Typed as a plain View rather than a ProgressBar, so only generic View operations are
     * available without a cast.
     */
    public final View progressBar;

    /**
     * bind passes the answer text before the percent text and the gradient before the progress
     * view; each pair shares a type, so swapping them would compile silently.
     */
    public PollAnswerBinding(ConstraintLayout root, AppCompatTextView answerText, AppCompatTextView answerPercent, Guideline guideline, AppCompatImageView optionImage, View optionImageGradient, View progressBar) {
        this.root = root;
        this.answerText = answerText;
        this.answerPercent = answerPercent;
        this.guideline = guideline;
        this.optionImage = optionImage;
        this.optionImageGradient = optionImageGradient;
        this.progressBar = progressBar;
    }

    /**
     * Works on a view that is already part of a larger hierarchy, so no inflater or parent is
     * needed; the view passed in becomes root and must be a ConstraintLayout.
     */
    public static PollAnswerBinding bind(View view) {
        // As in the other bindings, id tracks the id under test; if the option image is missing,
        // for example, the error names storyteller_poll_option_image.
        int id = R.id.storyteller_poll_answer;
        AppCompatTextView answerText = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.storyteller_poll_answer);
        if (answerText != null) {
            id = R.id.storyteller_poll_answer_percent;
            AppCompatTextView answerPercent = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.storyteller_poll_answer_percent);
            if (answerPercent != null) {
                id = R.id.storyteller_poll_guideline_center;
                // The center and left guidelines are presence checks only, and their references
                // are thrown away.
                if (((Guideline) ViewBindings.findChildViewById(view, R.id.storyteller_poll_guideline_center)) != null) {
                    id = R.id.storyteller_poll_guideline_left;
                    if (((Guideline) ViewBindings.findChildViewById(view, R.id.storyteller_poll_guideline_left)) != null) {
                        id = R.id.storyteller_poll_guideline_percent;
                        Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, R.id.storyteller_poll_guideline_percent);
                        if (guideline != null) {
                            id = R.id.storyteller_poll_guideline_right;
                            if (((Guideline) ViewBindings.findChildViewById(view, R.id.storyteller_poll_guideline_right)) != null) {
                                id = R.id.storyteller_poll_guideline_scrim_top;
                                if (((Guideline) ViewBindings.findChildViewById(view, R.id.storyteller_poll_guideline_scrim_top)) != null) {
                                    id = R.id.storyteller_poll_guideline_text_top;
                                    if (((Guideline) ViewBindings.findChildViewById(view, R.id.storyteller_poll_guideline_text_top)) != null) {
                                        id = R.id.storyteller_poll_option_image;
                                        AppCompatImageView optionImage = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.storyteller_poll_option_image);
                                        if (optionImage != null) {
                                            id = R.id.storyteller_poll_option_image_gradient;
                                            View optionImageGradient = ViewBindings.findChildViewById(view, R.id.storyteller_poll_option_image_gradient);
                                            if (optionImageGradient != null) {
                                                id = R.id.storyteller_poll_progressBar;
                                                View progressBar = ViewBindings.findChildViewById(view, R.id.storyteller_poll_progressBar);
                                                if (progressBar != null) {
                                                    id = R.id.storyteller_poll_text_backgroud;
                                                    // The text background view must exist, but its
                                                    // reference is not stored.
                                                    if (ViewBindings.findChildViewById(view, R.id.storyteller_poll_text_backgroud) != null) {
                                                        return new PollAnswerBinding((ConstraintLayout) view, answerText, answerPercent, guideline, optionImage, optionImageGradient, progressBar);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message uses the resources of the view passed in, since this method inflates nothing
        // of its own.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.root;
    }
}
