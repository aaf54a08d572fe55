/*
 * Inflates the image poll layout and validates it in one pass, producing typed references to four
 * answer rows, their cards, a selector card with its background image, and three footer texts.
 * inflate checks every required child in a fixed order. Four guidelines and a footer space only
 * have to exist, while each answer view is further bound through PollAnswerBinding.bind, which
 * validates that row's own children. Any missing view ends inflation with a NullPointerException
 * naming the missing resource, so a successful return guarantees that every field is non-null.
 */
package com.torsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torsano.R;

public final class PollUiImageBinding implements ViewBinding {

    /**
     * Built by PollAnswerBinding.bind from the view with id storyteller_poll_answer_1, so that
     * row's own children were validated during inflate.
     */
    public final PollAnswerBinding answer1;

    /**
     * A separate card looked up by its own id and not derived from answer1; answers two to four
     * follow the same pattern.
     */
    public final CardView answer1Container;

    public final PollAnswerBinding answer2;

    public final CardView answer2Container;

    public final PollAnswerBinding answer3;

    public final CardView answer3Container;

    public final PollAnswerBinding answer4;

    public final CardView answer4Container;

    /**
     * The card is found under storyteller_poll_answer_selector, and answerSelectorBackground is
     * the image found under the matching background id.
     */
    public final CardView answerSelector;

    public final AppCompatImageView answerSelectorBackground;

    /**
     * The three footer texts come from the seeResults, thanks and vote_count ids.
     */
    public final AppCompatTextView seeResults;

    public final AppCompatTextView thanks;

    public final AppCompatTextView voteCount;

    /**
     * Named rootView here, unlike the root field in the sibling bindings; getRoot returns it.
     */
    public final ConstraintLayout rootView;

    /**
     * Arguments alternate each answer binding with its card for answers one to four, then come the
     * selector card, its background image, and the seeResults, thanks and vote count texts, in
     * that order.
     */
    public PollUiImageBinding(ConstraintLayout rootView, PollAnswerBinding answer1, CardView answer1Container, PollAnswerBinding answer2, CardView answer2Container, PollAnswerBinding answer3, CardView answer3Container, PollAnswerBinding answer4, CardView answer4Container, CardView answerSelector, AppCompatImageView answerSelectorBackground, AppCompatTextView seeResults, AppCompatTextView thanks, AppCompatTextView voteCount) {
        this.rootView = rootView;
        this.answer1 = answer1;
        this.answer1Container = answer1Container;
        this.answer2 = answer2;
        this.answer2Container = answer2Container;
        this.answer3 = answer3;
        this.answer3Container = answer3Container;
        this.answer4 = answer4;
        this.answer4Container = answer4Container;
        this.answerSelector = answerSelector;
        this.answerSelectorBackground = answerSelectorBackground;
        this.seeResults = seeResults;
        this.thanks = thanks;
        this.voteCount = voteCount;
    }

    /**
     * Returns a binding only when the whole layout matches; otherwise it throws, and the inflated
     * view is discarded with the exception.
     */
    public static PollUiImageBinding inflate(LayoutInflater layoutInflater, FrameLayout parent) {
        // attachToRoot is false, so the caller must add the returned root to parent or
        // another parent itself.
        View root = layoutInflater.inflate(R.layout.storyteller_poll_ui_image, parent, false);
        // id always holds the id about to be checked, so the final throw reports the first absent
        // view. If every check up to answer 2 passes but storyteller_poll_answer_2_container is
        // missing, the message names that container, and the answer bindings already created are
        // dropped.
        int id = R.id.storyteller_guideline_poll_answers_bottom;
        // The four guidelines are only tested for presence and then discarded, but the layout must
        // still contain them or inflation fails.
        if (((Guideline) ViewBindings.findChildViewById(root, R.id.storyteller_guideline_poll_answers_bottom)) != null) {
            id = R.id.storyteller_guideline_poll_answers_top;
            if (((Guideline) ViewBindings.findChildViewById(root, R.id.storyteller_guideline_poll_answers_top)) != null) {
                id = R.id.storyteller_guideline_poll_left;
                if (((Guideline) ViewBindings.findChildViewById(root, R.id.storyteller_guideline_poll_left)) != null) {
                    id = R.id.storyteller_guideline_poll_right;
                    if (((Guideline) ViewBindings.findChildViewById(root, R.id.storyteller_guideline_poll_right)) != null) {
                        id = R.id.storyteller_poll_answer_1;
                        View answer1 = ViewBindings.findChildViewById(root, R.id.storyteller_poll_answer_1);
                        if (answer1 != null) {
                            // bind runs before the container check and throws its own
                            // NullPointerException, naming the inner id, if this answer view lacks
                            // a required child, so such errors come from inside bind rather than
                            // from the final throw below.
                            PollAnswerBinding binding_answer1 = PollAnswerBinding.bind(answer1);
                            id = R.id.storyteller_poll_answer_1_container;
                            CardView answer1Container = (CardView) ViewBindings.findChildViewById(root, R.id.storyteller_poll_answer_1_container);
                            if (answer1Container != null) {
                                id = R.id.storyteller_poll_answer_2;
                                View answer2 = ViewBindings.findChildViewById(root, R.id.storyteller_poll_answer_2);
                                if (answer2 != null) {
                                    PollAnswerBinding binding_answer2 = PollAnswerBinding.bind(answer2);
                                    id = R.id.storyteller_poll_answer_2_container;
                                    CardView answer2Container = (CardView) ViewBindings.findChildViewById(root, R.id.storyteller_poll_answer_2_container);
                                    if (answer2Container != null) {
                                        id = R.id.storyteller_poll_answer_3;
                                        View answer3 = ViewBindings.findChildViewById(root, R.id.storyteller_poll_answer_3);
                                        if (answer3 != null) {
                                            PollAnswerBinding binding_answer3 = PollAnswerBinding.bind(answer3);
                                            id = R.id.storyteller_poll_answer_3_container;
                                            CardView answer3Container = (CardView) ViewBindings.findChildViewById(root, R.id.storyteller_poll_answer_3_container);
                                            if (answer3Container != null) {
                                                id = R.id.storyteller_poll_answer_4;
                                                View answer4 = ViewBindings.findChildViewById(root, R.id.storyteller_poll_answer_4);
                                                if (answer4 != null) {
                                                    PollAnswerBinding binding_answer4 = PollAnswerBinding.bind(answer4);
                                                    id = R.id.storyteller_poll_answer_4_container;
                                                    CardView answer4Container = (CardView) ViewBindings.findChildViewById(root, R.id.storyteller_poll_answer_4_container);
                                                    if (answer4Container != null) {
                                                        // The selector card and its background image are
                                                        // checked after all four answers; this code does not
                                                        // tie either of them to a particular answer.
                                                        id = R.id.storyteller_poll_answer_selector;
                                                        CardView answerSelector = (CardView) ViewBindings.findChildViewById(root, R.id.storyteller_poll_answer_selector);
                                                        if (answerSelector != null) {
                                                            id = R.id.storyteller_poll_answer_selector_background;
                                                            AppCompatImageView answerSelectorBackground = (AppCompatImageView) ViewBindings.findChildViewById(root, R.id.storyteller_poll_answer_selector_background);
                                                            if (answerSelectorBackground != null) {
                                                                // The footer space, like the guidelines, must exist
                                                                // but is not kept in the binding.
                                                                id = R.id.storyteller_poll_footer_space;
                                                                if (((Space) ViewBindings.findChildViewById(root, R.id.storyteller_poll_footer_space)) != null) {
                                                                    id = R.id.storyteller_pollItem_footer_seeResults;
                                                                    AppCompatTextView seeResults = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.storyteller_pollItem_footer_seeResults);
                                                                    if (seeResults != null) {
                                                                        id = R.id.storyteller_pollItem_footer_thanks;
                                                                        AppCompatTextView thanks = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.storyteller_pollItem_footer_thanks);
                                                                        if (thanks != null) {
                                                                            id = R.id.storyteller_pollItem_footer_vote_count;
                                                                            AppCompatTextView voteCount = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.storyteller_pollItem_footer_vote_count);
                                                                            if (voteCount != null) {
                                                                                // Reached only when all eighteen lookups succeed;
                                                                                // the inflated root must be a ConstraintLayout or
                                                                                // this cast throws ClassCastException.
                                                                                return new PollUiImageBinding((ConstraintLayout) root, binding_answer1, answer1Container, binding_answer2, answer2Container, binding_answer3, answer3Container, binding_answer4, answer4Container, answerSelector, answerSelectorBackground, seeResults, thanks, voteCount);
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
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full package:type/entry form, so the message identifies the
        // view by name rather than by its numeric id.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }
}
