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
    public PollUiImageBinding(ConstraintLayout constraintLayout, PollAnswerBinding pollAnswerBinding, CardView cardView, PollAnswerBinding pollAnswerBinding2, CardView cardView2, PollAnswerBinding pollAnswerBinding3, CardView cardView3, PollAnswerBinding pollAnswerBinding4, CardView cardView4, CardView cardView5, AppCompatImageView appCompatImageView, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3) {
        this.rootView = constraintLayout;
        this.answer1 = pollAnswerBinding;
        this.answer1Container = cardView;
        this.answer2 = pollAnswerBinding2;
        this.answer2Container = cardView2;
        this.answer3 = pollAnswerBinding3;
        this.answer3Container = cardView3;
        this.answer4 = pollAnswerBinding4;
        this.answer4Container = cardView4;
        this.answerSelector = cardView5;
        this.answerSelectorBackground = appCompatImageView;
        this.seeResults = appCompatTextView;
        this.thanks = appCompatTextView2;
        this.voteCount = appCompatTextView3;
    }

    /**
     * Returns a binding only when the whole layout matches; otherwise it throws, and the inflated
     * view is discarded with the exception.
     */
    public static PollUiImageBinding inflate(LayoutInflater layoutInflater, FrameLayout frameLayout) {
        // attachToRoot is false, so the caller must add the returned root to frameLayout or
        // another parent itself.
        View viewInflate = layoutInflater.inflate(R.layout.storyteller_poll_ui_image, frameLayout, false);
        // i always holds the id about to be checked, so the final throw reports the first absent
        // view. If every check up to answer 2 passes but storyteller_poll_answer_2_container is
        // missing, the message names that container, and the answer bindings already created are
        // dropped.
        int i = R.id.storyteller_guideline_poll_answers_bottom;
        // The four guidelines are only tested for presence and then discarded, but the layout must
        // still contain them or inflation fails.
        if (((Guideline) ViewBindings.findChildViewById(viewInflate, R.id.storyteller_guideline_poll_answers_bottom)) != null) {
            i = R.id.storyteller_guideline_poll_answers_top;
            if (((Guideline) ViewBindings.findChildViewById(viewInflate, R.id.storyteller_guideline_poll_answers_top)) != null) {
                i = R.id.storyteller_guideline_poll_left;
                if (((Guideline) ViewBindings.findChildViewById(viewInflate, R.id.storyteller_guideline_poll_left)) != null) {
                    i = R.id.storyteller_guideline_poll_right;
                    if (((Guideline) ViewBindings.findChildViewById(viewInflate, R.id.storyteller_guideline_poll_right)) != null) {
                        i = R.id.storyteller_poll_answer_1;
                        View viewFindChildViewById = ViewBindings.findChildViewById(viewInflate, R.id.storyteller_poll_answer_1);
                        if (viewFindChildViewById != null) {
                            // bind runs before the container check and throws its own
                            // NullPointerException, naming the inner id, if this answer view lacks
                            // a required child, so such errors come from inside bind rather than
                            // from the final throw below.
                            PollAnswerBinding pollAnswerBindingBind = PollAnswerBinding.bind(viewFindChildViewById);
                            i = R.id.storyteller_poll_answer_1_container;
                            CardView cardView = (CardView) ViewBindings.findChildViewById(viewInflate, R.id.storyteller_poll_answer_1_container);
                            if (cardView != null) {
                                i = R.id.storyteller_poll_answer_2;
                                View viewFindChildViewById2 = ViewBindings.findChildViewById(viewInflate, R.id.storyteller_poll_answer_2);
                                if (viewFindChildViewById2 != null) {
                                    PollAnswerBinding pollAnswerBindingBind2 = PollAnswerBinding.bind(viewFindChildViewById2);
                                    i = R.id.storyteller_poll_answer_2_container;
                                    CardView cardView2 = (CardView) ViewBindings.findChildViewById(viewInflate, R.id.storyteller_poll_answer_2_container);
                                    if (cardView2 != null) {
                                        i = R.id.storyteller_poll_answer_3;
                                        View viewFindChildViewById3 = ViewBindings.findChildViewById(viewInflate, R.id.storyteller_poll_answer_3);
                                        if (viewFindChildViewById3 != null) {
                                            PollAnswerBinding pollAnswerBindingBind3 = PollAnswerBinding.bind(viewFindChildViewById3);
                                            i = R.id.storyteller_poll_answer_3_container;
                                            CardView cardView3 = (CardView) ViewBindings.findChildViewById(viewInflate, R.id.storyteller_poll_answer_3_container);
                                            if (cardView3 != null) {
                                                i = R.id.storyteller_poll_answer_4;
                                                View viewFindChildViewById4 = ViewBindings.findChildViewById(viewInflate, R.id.storyteller_poll_answer_4);
                                                if (viewFindChildViewById4 != null) {
                                                    PollAnswerBinding pollAnswerBindingBind4 = PollAnswerBinding.bind(viewFindChildViewById4);
                                                    i = R.id.storyteller_poll_answer_4_container;
                                                    CardView cardView4 = (CardView) ViewBindings.findChildViewById(viewInflate, R.id.storyteller_poll_answer_4_container);
                                                    if (cardView4 != null) {
                                                        // The selector card and its background image are
                                                        // checked after all four answers; this code does not
                                                        // tie either of them to a particular answer.
                                                        i = R.id.storyteller_poll_answer_selector;
                                                        CardView cardView5 = (CardView) ViewBindings.findChildViewById(viewInflate, R.id.storyteller_poll_answer_selector);
                                                        if (cardView5 != null) {
                                                            i = R.id.storyteller_poll_answer_selector_background;
                                                            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(viewInflate, R.id.storyteller_poll_answer_selector_background);
                                                            if (appCompatImageView != null) {
                                                                // The footer space, like the guidelines, must exist
                                                                // but is not kept in the binding.
                                                                i = R.id.storyteller_poll_footer_space;
                                                                if (((Space) ViewBindings.findChildViewById(viewInflate, R.id.storyteller_poll_footer_space)) != null) {
                                                                    i = R.id.storyteller_pollItem_footer_seeResults;
                                                                    AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(viewInflate, R.id.storyteller_pollItem_footer_seeResults);
                                                                    if (appCompatTextView != null) {
                                                                        i = R.id.storyteller_pollItem_footer_thanks;
                                                                        AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(viewInflate, R.id.storyteller_pollItem_footer_thanks);
                                                                        if (appCompatTextView2 != null) {
                                                                            i = R.id.storyteller_pollItem_footer_vote_count;
                                                                            AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(viewInflate, R.id.storyteller_pollItem_footer_vote_count);
                                                                            if (appCompatTextView3 != null) {
                                                                                // Reached only when all eighteen lookups succeed;
                                                                                // the inflated root must be a ConstraintLayout or
                                                                                // this cast throws ClassCastException.
                                                                                return new PollUiImageBinding((ConstraintLayout) viewInflate, pollAnswerBindingBind, cardView, pollAnswerBindingBind2, cardView2, pollAnswerBindingBind3, cardView3, pollAnswerBindingBind4, cardView4, cardView5, appCompatImageView, appCompatTextView, appCompatTextView2, appCompatTextView3);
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
        throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(i)));
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }
}
