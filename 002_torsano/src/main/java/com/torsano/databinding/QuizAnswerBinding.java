/*
 * Binds an already inflated quiz answer row. bind checks eleven required children by id and keeps
 * four of them: the answer text, the correct and incorrect tag images and the text background
 * view. QuizUiTextBinding.inflate calls it once for each of its four rows. Five guidelines, a
 * barrier and the option image must exist but are not kept.
 */
package com.torsano.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torsano.R;

public final class QuizAnswerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView answer;

  /**
   * correctTag and incorrectTag are separate image views with their own ids; the binding holds
   * both and does not change their visibility.
   */
  @NonNull
  public final AppCompatImageView correctTag;

  @NonNull
  public final AppCompatImageView incorrectTag;

  /**
   * Typed as a plain View and found under the id storyteller_quiz_text_backgroud as written.
   */
  @NonNull
  public final View textBackground;

  /**
   * Copies the arguments into the fields, with no lookup or check.
   */
  public QuizAnswerBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView answer,
      @NonNull AppCompatImageView correctTag, @NonNull AppCompatImageView incorrectTag,
      @NonNull View textBackground) {
    this.rootView = rootView;
    this.answer = answer;
    this.correctTag = correctTag;
    this.incorrectTag = incorrectTag;
    this.textBackground = textBackground;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Searches only the descendants of the given view and does not inflate; the view must be the
   * row's ConstraintLayout root.
   */
  @NonNull
  public static QuizAnswerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.storyteller_quiz_answer;
      AppCompatTextView answer = ViewBindings.findChildViewById(rootView, id);
      if (answer == null) {
        break missingId;
      }

      // The lookups run in the order written, so when several children are missing the first one
      // checked is reported; with both tags absent, storyteller_quiz_correct_tag is named, not
      // storyteller_quiz_incorrect_tag.
      id = R.id.storyteller_quiz_correct_tag;
      AppCompatImageView correctTag = ViewBindings.findChildViewById(rootView, id);
      if (correctTag == null) {
        break missingId;
      }

      // This guideline, the three after it, the top marker guideline, the barrier and the option
      // image are required but discarded after the check.
      id = R.id.storyteller_quiz_guideline_bottom_marker;
      Guideline storytellerQuizGuidelineBottomMarker = ViewBindings.findChildViewById(rootView, id);
      if (storytellerQuizGuidelineBottomMarker == null) {
        break missingId;
      }

      id = R.id.storyteller_quiz_guideline_center;
      Guideline storytellerQuizGuidelineCenter = ViewBindings.findChildViewById(rootView, id);
      if (storytellerQuizGuidelineCenter == null) {
        break missingId;
      }

      id = R.id.storyteller_quiz_guideline_left;
      Guideline storytellerQuizGuidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (storytellerQuizGuidelineLeft == null) {
        break missingId;
      }

      id = R.id.storyteller_quiz_guideline_right;
      Guideline storytellerQuizGuidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (storytellerQuizGuidelineRight == null) {
        break missingId;
      }

      id = R.id.storyteller_quiz_guideline_top_marker;
      Guideline storytellerQuizGuidelineTopMarker = ViewBindings.findChildViewById(rootView, id);
      if (storytellerQuizGuidelineTopMarker == null) {
        break missingId;
      }

      id = R.id.storyteller_quiz_icon_barrier;
      Barrier storytellerQuizIconBarrier = ViewBindings.findChildViewById(rootView, id);
      if (storytellerQuizIconBarrier == null) {
        break missingId;
      }

      id = R.id.storyteller_quiz_incorrect_tag;
      AppCompatImageView incorrectTag = ViewBindings.findChildViewById(rootView, id);
      if (incorrectTag == null) {
        break missingId;
      }

      id = R.id.storyteller_quiz_option_image;
      AppCompatImageView storytellerQuizOptionImage = ViewBindings.findChildViewById(rootView, id);
      if (storytellerQuizOptionImage == null) {
        break missingId;
      }

      id = R.id.storyteller_quiz_text_backgroud;
      View textBackground = ViewBindings.findChildViewById(rootView, id);
      if (textBackground == null) {
        break missingId;
      }

      // The cast comes after all eleven lookups, so a root that is not a ConstraintLayout fails
      // only when every child is present.
      return new QuizAnswerBinding((ConstraintLayout) rootView, answer, correctTag, incorrectTag,
          textBackground);
    }
    // id still holds the failing id, and its resource name becomes part of the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
