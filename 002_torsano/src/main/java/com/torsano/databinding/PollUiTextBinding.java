/*
 * Inflates the storyteller_poll_ui_text layout and hands back typed, final references to four
 * answer rows, their card containers, an answer selector with its background image, three footer
 * texts and four Space views. inflate creates the view tree, then checks every required child id
 * in a fixed order and stops at the first one missing. Each answer row is passed to
 * PollAnswerTextBinding.bind, so a finished poll binding always holds four fully checked answer
 * bindings. Guidelines must exist but are not kept. The view from getRoot is not attached to the
 * parent given to inflate, so the caller has to add it.
 */
package com.torsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torsano.R;

/**
 * Holds references only and never changes the views itself; every field is final and set once by
 * the constructor.
 */
public final class PollUiTextBinding implements ViewBinding {
  /**
   * inflate casts the inflated view to ConstraintLayout, so the top element of the layout has to
   * be one or inflate throws ClassCastException once all lookups have passed.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Built by PollAnswerTextBinding.bind from the view with id storyteller_poll_answer_1, so its own
   * children have already been checked; pollAnswer2 to pollAnswer4 are made the same way from
   * their own ids.
   */
  @NonNull
  public final PollAnswerTextBinding pollAnswer1;

  /**
   * Looked up by its own id just after the matching answer row, so when both are missing the row's
   * id is the one reported.
   */
  @NonNull
  public final CardView pollAnswer1Container;

  @NonNull
  public final PollAnswerTextBinding pollAnswer2;

  @NonNull
  public final CardView pollAnswer2Container;

  @NonNull
  public final PollAnswerTextBinding pollAnswer3;

  @NonNull
  public final CardView pollAnswer3Container;

  @NonNull
  public final PollAnswerTextBinding pollAnswer4;

  @NonNull
  public final CardView pollAnswer4Container;

  /**
   * The selector card and its background image are separate required views, each with its own id.
   */
  @NonNull
  public final CardView pollAnswerSelector;

  @NonNull
  public final AppCompatImageView pollAnswerSelectorBackground;

  /**
   * The three footer texts are required views with separate ids; the binding only exposes them and
   * sets no text.
   */
  @NonNull
  public final AppCompatTextView pollFooterSeeResults;

  @NonNull
  public final AppCompatTextView pollFooterThanks;

  @NonNull
  public final AppCompatTextView pollFooterVoteCount;

  /**
   * The four Space views are required and kept, unlike the guidelines, which are only checked.
   */
  @NonNull
  public final Space pollSpace1;

  @NonNull
  public final Space pollSpace2;

  @NonNull
  public final Space pollSpace3;

  @NonNull
  public final Space pollSpace4;

  public PollUiTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull PollAnswerTextBinding pollAnswer1, @NonNull CardView pollAnswer1Container,
      @NonNull PollAnswerTextBinding pollAnswer2, @NonNull CardView pollAnswer2Container,
      @NonNull PollAnswerTextBinding pollAnswer3, @NonNull CardView pollAnswer3Container,
      @NonNull PollAnswerTextBinding pollAnswer4, @NonNull CardView pollAnswer4Container,
      @NonNull CardView pollAnswerSelector, @NonNull AppCompatImageView pollAnswerSelectorBackground,
      @NonNull AppCompatTextView pollFooterSeeResults, @NonNull AppCompatTextView pollFooterThanks,
      @NonNull AppCompatTextView pollFooterVoteCount, @NonNull Space pollSpace1,
      @NonNull Space pollSpace2, @NonNull Space pollSpace3, @NonNull Space pollSpace4) {
    this.rootView = rootView;
    this.pollAnswer1 = pollAnswer1;
    this.pollAnswer1Container = pollAnswer1Container;
    this.pollAnswer2 = pollAnswer2;
    this.pollAnswer2Container = pollAnswer2Container;
    this.pollAnswer3 = pollAnswer3;
    this.pollAnswer3Container = pollAnswer3Container;
    this.pollAnswer4 = pollAnswer4;
    this.pollAnswer4Container = pollAnswer4Container;
    this.pollAnswerSelector = pollAnswerSelector;
    this.pollAnswerSelectorBackground = pollAnswerSelectorBackground;
    this.pollFooterSeeResults = pollFooterSeeResults;
    this.pollFooterThanks = pollFooterThanks;
    this.pollFooterVoteCount = pollFooterVoteCount;
    this.pollSpace1 = pollSpace1;
    this.pollSpace2 = pollSpace2;
    this.pollSpace3 = pollSpace3;
    this.pollSpace4 = pollSpace4;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the same object as the rootView field, typed as a plain View.
    return rootView;
  }

  /**
   * Returns a complete binding or throws NullPointerException naming the first missing id; a
   * partial binding is never returned.
   */
  @NonNull
  public static PollUiTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable FrameLayout root) {
    // With attachToRoot false, a non-null root only supplies layout parameters for the new view,
    // which is not added to it; with a null root the layout_* attributes on the top element are
    // ignored.
    View rootView = inflater.inflate(R.layout.storyteller_poll_ui_text, root, false);
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    // The labelled block is left either by the return at its end or by a break, and only the break
    // path reaches the exception below.
    missingId: {
      // The three guidelines are looked up and then dropped, so a layout missing one still fails
      // here even though the binding never exposes them.
      id = R.id.storyteller_guideline_poll_answers_bottom;
      Guideline storytellerGuidelinePollAnswersBottom = ViewBindings.findChildViewById(rootView, id);
      if (storytellerGuidelinePollAnswersBottom == null) {
        break missingId;
      }

      id = R.id.storyteller_guideline_poll_left;
      Guideline storytellerGuidelinePollLeft = ViewBindings.findChildViewById(rootView, id);
      if (storytellerGuidelinePollLeft == null) {
        break missingId;
      }

      id = R.id.storyteller_guideline_poll_right;
      Guideline storytellerGuidelinePollRight = ViewBindings.findChildViewById(rootView, id);
      if (storytellerGuidelinePollRight == null) {
        break missingId;
      }

      id = R.id.storyteller_poll_answer_1;
      View pollAnswer1 = ViewBindings.findChildViewById(rootView, id);
      if (pollAnswer1 == null) {
        break missingId;
      }
      // bind runs at once and throws its own NullPointerException for a missing row child, so that
      // error is raised before any later id here; for example, a row without
      // storyteller_poll_answer_percent fails before storyteller_poll_answer_1_container is
      // checked.
      PollAnswerTextBinding binding_pollAnswer1 = PollAnswerTextBinding.bind(pollAnswer1);

      id = R.id.storyteller_poll_answer_1_container;
      CardView pollAnswer1Container = ViewBindings.findChildViewById(rootView, id);
      if (pollAnswer1Container == null) {
        break missingId;
      }

      id = R.id.storyteller_poll_answer_2;
      View pollAnswer2 = ViewBindings.findChildViewById(rootView, id);
      if (pollAnswer2 == null) {
        break missingId;
      }
      PollAnswerTextBinding binding_pollAnswer2 = PollAnswerTextBinding.bind(pollAnswer2);

      id = R.id.storyteller_poll_answer_2_container;
      CardView pollAnswer2Container = ViewBindings.findChildViewById(rootView, id);
      if (pollAnswer2Container == null) {
        break missingId;
      }

      id = R.id.storyteller_poll_answer_3;
      View pollAnswer3 = ViewBindings.findChildViewById(rootView, id);
      if (pollAnswer3 == null) {
        break missingId;
      }
      PollAnswerTextBinding binding_pollAnswer3 = PollAnswerTextBinding.bind(pollAnswer3);

      id = R.id.storyteller_poll_answer_3_container;
      CardView pollAnswer3Container = ViewBindings.findChildViewById(rootView, id);
      if (pollAnswer3Container == null) {
        break missingId;
      }

      id = R.id.storyteller_poll_answer_4;
      View pollAnswer4 = ViewBindings.findChildViewById(rootView, id);
      if (pollAnswer4 == null) {
        break missingId;
      }
      PollAnswerTextBinding binding_pollAnswer4 = PollAnswerTextBinding.bind(pollAnswer4);

      id = R.id.storyteller_poll_answer_4_container;
      CardView pollAnswer4Container = ViewBindings.findChildViewById(rootView, id);
      if (pollAnswer4Container == null) {
        break missingId;
      }

      id = R.id.storyteller_poll_answer_selector;
      CardView pollAnswerSelector = ViewBindings.findChildViewById(rootView, id);
      if (pollAnswerSelector == null) {
        break missingId;
      }

      id = R.id.storyteller_poll_answer_selector_background;
      AppCompatImageView pollAnswerSelectorBackground = ViewBindings.findChildViewById(rootView, id);
      if (pollAnswerSelectorBackground == null) {
        break missingId;
      }

      // Checked for presence only, like the guidelines above, and not stored.
      id = R.id.storyteller_poll_footer_bottom;
      Guideline storytellerPollFooterBottom = ViewBindings.findChildViewById(rootView, id);
      if (storytellerPollFooterBottom == null) {
        break missingId;
      }

      // The footer ids use the storyteller_pollItem_ prefix, unlike the other ids in this layout,
      // and must match the layout exactly.
      id = R.id.storyteller_pollItem_footer_seeResults;
      AppCompatTextView pollFooterSeeResults = ViewBindings.findChildViewById(rootView, id);
      if (pollFooterSeeResults == null) {
        break missingId;
      }

      id = R.id.storyteller_pollItem_footer_thanks;
      AppCompatTextView pollFooterThanks = ViewBindings.findChildViewById(rootView, id);
      if (pollFooterThanks == null) {
        break missingId;
      }

      id = R.id.storyteller_pollItem_footer_vote_count;
      AppCompatTextView pollFooterVoteCount = ViewBindings.findChildViewById(rootView, id);
      if (pollFooterVoteCount == null) {
        break missingId;
      }

      id = R.id.storyteller_poll_space_1;
      Space pollSpace1 = ViewBindings.findChildViewById(rootView, id);
      if (pollSpace1 == null) {
        break missingId;
      }

      id = R.id.storyteller_poll_space_2;
      Space pollSpace2 = ViewBindings.findChildViewById(rootView, id);
      if (pollSpace2 == null) {
        break missingId;
      }

      id = R.id.storyteller_poll_space_3;
      Space pollSpace3 = ViewBindings.findChildViewById(rootView, id);
      if (pollSpace3 == null) {
        break missingId;
      }

      id = R.id.storyteller_poll_space_4;
      Space pollSpace4 = ViewBindings.findChildViewById(rootView, id);
      if (pollSpace4 == null) {
        break missingId;
      }

      // Reached only when all lookups and all four row bindings have succeeded.
      return new PollUiTextBinding((ConstraintLayout) rootView, binding_pollAnswer1,
          pollAnswer1Container, binding_pollAnswer2, pollAnswer2Container, binding_pollAnswer3,
          pollAnswer3Container, binding_pollAnswer4, pollAnswer4Container, pollAnswerSelector,
          pollAnswerSelectorBackground, pollFooterSeeResults, pollFooterThanks, pollFooterVoteCount,
          pollSpace1, pollSpace2, pollSpace3, pollSpace4);
    }
    // Reached only through a break, so id still holds the id that failed; getResourceName turns it
    // into the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown, not an inflation error, so callers catching by type must
    // catch this one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
