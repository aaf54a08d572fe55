/*
 * Inflates the storyteller_quiz_ui_text layout into a given FrameLayout and exposes typed
 * references to four quiz answer rows, their card containers, two footer texts for the question
 * count and four Space views. inflate attaches the new view to root first, then checks required
 * children in a fixed order and binds each answer row through QuizAnswerBinding.bind. Guidelines
 * are checked but not kept. A missing child ends in a NullPointerException naming its id.
 */
package com.torsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torsano.R;

/**
 * Has the same answer-row and container layout as the poll binding, but with no selector views and
 * with question-count footer texts in place of the vote footers.
 */
public final class QuizUiTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Made by QuizAnswerBinding.bind from the view with id storyteller_quiz_answer_1; quizAnswer2 to
   * quizAnswer4 follow the same pattern.
   */
  @NonNull
  public final QuizAnswerBinding quizAnswer1;

  /**
   * Looked up right after its answer row, so that row's children are already checked when this
   * lookup runs.
   */
  @NonNull
  public final CardView quizAnswer1Container;

  @NonNull
  public final QuizAnswerBinding quizAnswer2;

  @NonNull
  public final CardView quizAnswer2Container;

  @NonNull
  public final QuizAnswerBinding quizAnswer3;

  @NonNull
  public final CardView quizAnswer3Container;

  @NonNull
  public final QuizAnswerBinding quizAnswer4;

  @NonNull
  public final CardView quizAnswer4Container;

  /**
   * Two separate required text views; the binding only holds them and sets no text.
   */
  @NonNull
  public final AppCompatTextView footerQuestionCount;

  @NonNull
  public final AppCompatTextView footerQuestionCountOf;

  /**
   * Required and kept, unlike the four guidelines, which are only checked.
   */
  @NonNull
  public final Space quizSpace1;

  @NonNull
  public final Space quizSpace2;

  @NonNull
  public final Space quizSpace3;

  @NonNull
  public final Space quizSpace4;

  /**
   * Stores the arguments directly; it neither attaches views nor checks for null.
   */
  public QuizUiTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull QuizAnswerBinding quizAnswer1, @NonNull CardView quizAnswer1Container,
      @NonNull QuizAnswerBinding quizAnswer2, @NonNull CardView quizAnswer2Container,
      @NonNull QuizAnswerBinding quizAnswer3, @NonNull CardView quizAnswer3Container,
      @NonNull QuizAnswerBinding quizAnswer4, @NonNull CardView quizAnswer4Container,
      @NonNull AppCompatTextView footerQuestionCount, @NonNull AppCompatTextView footerQuestionCountOf,
      @NonNull Space quizSpace1, @NonNull Space quizSpace2, @NonNull Space quizSpace3,
      @NonNull Space quizSpace4) {
    this.rootView = rootView;
    this.quizAnswer1 = quizAnswer1;
    this.quizAnswer1Container = quizAnswer1Container;
    this.quizAnswer2 = quizAnswer2;
    this.quizAnswer2Container = quizAnswer2Container;
    this.quizAnswer3 = quizAnswer3;
    this.quizAnswer3Container = quizAnswer3Container;
    this.quizAnswer4 = quizAnswer4;
    this.quizAnswer4Container = quizAnswer4Container;
    this.footerQuestionCount = footerQuestionCount;
    this.footerQuestionCountOf = footerQuestionCountOf;
    this.quizSpace1 = quizSpace1;
    this.quizSpace2 = quizSpace2;
    this.quizSpace3 = quizSpace3;
    this.quizSpace4 = quizSpace4;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * root must not be null here, unlike the poll binding, because it is used for addView; a null
   * root fails at that call before any child lookup.
   */
  @NonNull
  public static QuizUiTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull FrameLayout root) {
    // Inflating with attachToRoot false and then calling addView still applies root's layout
    // parameters, and it keeps rootView as the inflated layout instead of root, which inflate
    // would return if attachToRoot were true.
    View rootView = inflater.inflate(R.layout.storyteller_quiz_ui_text, root, false);
    // The add happens before the checks, so the view stays in root even if a later lookup throws,
    // and each call adds one more child to root.
    root.addView(rootView);
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // The three guidelines are looked up and discarded; only their presence is required.
      id = R.id.storyteller_guideline_quiz_answers_bottom;
      Guideline storytellerGuidelineQuizAnswersBottom = ViewBindings.findChildViewById(rootView, id);
      if (storytellerGuidelineQuizAnswersBottom == null) {
        break missingId;
      }

      id = R.id.storyteller_guideline_quiz_left;
      Guideline storytellerGuidelineQuizLeft = ViewBindings.findChildViewById(rootView, id);
      if (storytellerGuidelineQuizLeft == null) {
        break missingId;
      }

      id = R.id.storyteller_guideline_quiz_right;
      Guideline storytellerGuidelineQuizRight = ViewBindings.findChildViewById(rootView, id);
      if (storytellerGuidelineQuizRight == null) {
        break missingId;
      }

      id = R.id.storyteller_quiz_answer_1;
      View quizAnswer1 = ViewBindings.findChildViewById(rootView, id);
      if (quizAnswer1 == null) {
        break missingId;
      }
      // bind throws its own NullPointerException for a missing row child before the container
      // below is checked.
      QuizAnswerBinding binding_quizAnswer1 = QuizAnswerBinding.bind(quizAnswer1);

      id = R.id.storyteller_quiz_answer_1_container;
      CardView quizAnswer1Container = ViewBindings.findChildViewById(rootView, id);
      if (quizAnswer1Container == null) {
        break missingId;
      }

      id = R.id.storyteller_quiz_answer_2;
      View quizAnswer2 = ViewBindings.findChildViewById(rootView, id);
      if (quizAnswer2 == null) {
        break missingId;
      }
      QuizAnswerBinding binding_quizAnswer2 = QuizAnswerBinding.bind(quizAnswer2);

      id = R.id.storyteller_quiz_answer_2_container;
      CardView quizAnswer2Container = ViewBindings.findChildViewById(rootView, id);
      if (quizAnswer2Container == null) {
        break missingId;
      }

      id = R.id.storyteller_quiz_answer_3;
      View quizAnswer3 = ViewBindings.findChildViewById(rootView, id);
      if (quizAnswer3 == null) {
        break missingId;
      }
      QuizAnswerBinding binding_quizAnswer3 = QuizAnswerBinding.bind(quizAnswer3);

      id = R.id.storyteller_quiz_answer_3_container;
      CardView quizAnswer3Container = ViewBindings.findChildViewById(rootView, id);
      if (quizAnswer3Container == null) {
        break missingId;
      }

      id = R.id.storyteller_quiz_answer_4;
      View quizAnswer4 = ViewBindings.findChildViewById(rootView, id);
      if (quizAnswer4 == null) {
        break missingId;
      }
      QuizAnswerBinding binding_quizAnswer4 = QuizAnswerBinding.bind(quizAnswer4);

      id = R.id.storyteller_quiz_answer_4_container;
      CardView quizAnswer4Container = ViewBindings.findChildViewById(rootView, id);
      if (quizAnswer4Container == null) {
        break missingId;
      }

      // Checked for presence only and not stored.
      id = R.id.storyteller_quiz_footer_bottom;
      Guideline storytellerQuizFooterBottom = ViewBindings.findChildViewById(rootView, id);
      if (storytellerQuizFooterBottom == null) {
        break missingId;
      }

      id = R.id.storyteller_quiz_footer_question_count;
      AppCompatTextView footerQuestionCount = ViewBindings.findChildViewById(rootView, id);
      if (footerQuestionCount == null) {
        break missingId;
      }

      id = R.id.storyteller_quiz_footer_question_count_of;
      AppCompatTextView footerQuestionCountOf = ViewBindings.findChildViewById(rootView, id);
      if (footerQuestionCountOf == null) {
        break missingId;
      }

      id = R.id.storyteller_quiz_space_1;
      Space quizSpace1 = ViewBindings.findChildViewById(rootView, id);
      if (quizSpace1 == null) {
        break missingId;
      }

      id = R.id.storyteller_quiz_space_2;
      Space quizSpace2 = ViewBindings.findChildViewById(rootView, id);
      if (quizSpace2 == null) {
        break missingId;
      }

      id = R.id.storyteller_quiz_space_3;
      Space quizSpace3 = ViewBindings.findChildViewById(rootView, id);
      if (quizSpace3 == null) {
        break missingId;
      }

      id = R.id.storyteller_quiz_space_4;
      Space quizSpace4 = ViewBindings.findChildViewById(rootView, id);
      if (quizSpace4 == null) {
        break missingId;
      }

      // Reached only after every lookup and all four row bindings succeed; the cast needs a
      // ConstraintLayout at the top of the layout.
      return new QuizUiTextBinding((ConstraintLayout) rootView, binding_quizAnswer1,
          quizAnswer1Container, binding_quizAnswer2, quizAnswer2Container, binding_quizAnswer3,
          quizAnswer3Container, binding_quizAnswer4, quizAnswer4Container, footerQuestionCount,
          footerQuestionCountOf, quizSpace1, quizSpace2, quizSpace3, quizSpace4);
    }
    // Only a break reaches here, with id left on the failing id; the resource name gives the
    // package:type/name form shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
