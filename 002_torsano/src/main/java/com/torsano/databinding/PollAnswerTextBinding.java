/*
 * Binds an already inflated poll answer row. bind checks nine required children by id and keeps
 * four of them: the answer text, the percent text, the percent guideline and the progress bar
 * view. PollUiTextBinding.inflate calls bind once for each of its four rows. The view passed in
 * must be the row's own root, and it is cast to ConstraintLayout.
 */
package com.torsano.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torsano.R;

public final class PollAnswerTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView answer;

  @NonNull
  public final AppCompatTextView answerPercent;

  /**
   * Unlike the other three guidelines checked in bind, this one is kept in the binding.
   */
  @NonNull
  public final Guideline guidelinePercent;

  /**
   * Typed as a plain View, so any view class under storyteller_poll_progressBar is accepted
   * without a cast.
   */
  @NonNull
  public final View progressBar;

  /**
   * Assigns the arguments as given, with no lookup or null check.
   */
  public PollAnswerTextBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView answer,
      @NonNull AppCompatTextView answerPercent, @NonNull Guideline guidelinePercent,
      @NonNull View progressBar) {
    this.rootView = rootView;
    this.answer = answer;
    this.answerPercent = answerPercent;
    this.guidelinePercent = guidelinePercent;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Does not inflate anything; it searches the given view's descendants, and a child whose id
   * matches is the only kind of view found.
   */
  @NonNull
  public static PollAnswerTextBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.storyteller_poll_answer;
      AppCompatTextView answer = ViewBindings.findChildViewById(rootView, id);
      if (answer == null) {
        break missingId;
      }

      id = R.id.storyteller_poll_answer_percent;
      AppCompatTextView answerPercent = ViewBindings.findChildViewById(rootView, id);
      if (answerPercent == null) {
        break missingId;
      }

      // The center, left and right guidelines, the option image and the text background are
      // required but discarded after the check.
      id = R.id.storyteller_poll_guideline_center;
      Guideline storytellerPollGuidelineCenter = ViewBindings.findChildViewById(rootView, id);
      if (storytellerPollGuidelineCenter == null) {
        break missingId;
      }

      id = R.id.storyteller_poll_guideline_left;
      Guideline storytellerPollGuidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (storytellerPollGuidelineLeft == null) {
        break missingId;
      }

      id = R.id.storyteller_poll_guideline_percent;
      Guideline guidelinePercent = ViewBindings.findChildViewById(rootView, id);
      if (guidelinePercent == null) {
        break missingId;
      }

      id = R.id.storyteller_poll_guideline_right;
      Guideline storytellerPollGuidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (storytellerPollGuidelineRight == null) {
        break missingId;
      }

      id = R.id.storyteller_poll_option_image;
      AppCompatImageView storytellerPollOptionImage = ViewBindings.findChildViewById(rootView, id);
      if (storytellerPollOptionImage == null) {
        break missingId;
      }

      id = R.id.storyteller_poll_progressBar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.storyteller_poll_text_backgroud;
      View storytellerPollTextBackgroud = ViewBindings.findChildViewById(rootView, id);
      if (storytellerPollTextBackgroud == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes after every lookup, so a wrong root type fails only
      // when all children are present.
      return new PollAnswerTextBinding((ConstraintLayout) rootView, answer, answerPercent,
          guidelinePercent, progressBar);
    }
    // id holds the last id tried, which is the missing one, and its resource name goes into the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
