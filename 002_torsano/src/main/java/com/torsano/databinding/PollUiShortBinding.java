/*
 * View binding of storyteller_poll_ui_short: a two-answer text poll with its answer cards, the
 * selector card and the footer texts.
 */
package com.torsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torsano.R;

/**
 * The constructor is private, so inflate is the only way to get an instance; it inflates the
 * layout and checks every required view before building the binding.
 */
public final class PollUiShortBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    /**
     * Each answer is kept as a nested PollAnswerTextBinding made from the view with the matching
     * answer id. That view must itself be a ConstraintLayout holding the nine children that
     * PollAnswerTextBinding.bind requires, and its CardView container is a separate field.
     */
    @NonNull
    public final PollAnswerTextBinding pollAnswer1;

    @NonNull
    public final CardView pollAnswer1Container;

    @NonNull
    public final PollAnswerTextBinding pollAnswer2;

    @NonNull
    public final CardView pollAnswer2Container;

    /**
     * The selector card and its background image are stored as two separate views, each looked up
     * by its own id.
     */
    @NonNull
    public final CardView storytellerPollAnswerSelector;

    @NonNull
    public final AppCompatImageView storytellerPollAnswerSelectorBackground;

    @NonNull
    public final AppCompatTextView storytellerPollItemFooterSeeResults;

    @NonNull
    public final AppCompatTextView storytellerPollItemFooterThanks;

    @NonNull
    public final AppCompatTextView storytellerPollItemFooterVoteCount;

    private PollUiShortBinding(@NonNull ConstraintLayout root, @NonNull PollAnswerTextBinding pollAnswer1,
            @NonNull CardView pollAnswer1Container, @NonNull PollAnswerTextBinding pollAnswer2,
            @NonNull CardView pollAnswer2Container, @NonNull CardView storytellerPollAnswerSelector,
            @NonNull AppCompatImageView storytellerPollAnswerSelectorBackground,
            @NonNull AppCompatTextView storytellerPollItemFooterSeeResults,
            @NonNull AppCompatTextView storytellerPollItemFooterThanks,
            @NonNull AppCompatTextView storytellerPollItemFooterVoteCount) {
        this.root = root;
        this.pollAnswer1 = pollAnswer1;
        this.pollAnswer1Container = pollAnswer1Container;
        this.pollAnswer2 = pollAnswer2;
        this.pollAnswer2Container = pollAnswer2Container;
        this.storytellerPollAnswerSelector = storytellerPollAnswerSelector;
        this.storytellerPollAnswerSelectorBackground = storytellerPollAnswerSelectorBackground;
        this.storytellerPollItemFooterSeeResults = storytellerPollItemFooterSeeResults;
        this.storytellerPollItemFooterThanks = storytellerPollItemFooterThanks;
        this.storytellerPollItemFooterVoteCount = storytellerPollItemFooterVoteCount;
    }

    /**
     * The return type is narrowed to ConstraintLayout, so callers get the layout type without a
     * cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static PollUiShortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is always inflated unattached, with parent only supplying layout params, and
        // is added by hand afterward. A null parent together with attachToParent true throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.storyteller_poll_ui_short, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // id always holds the id of the most recent lookup, so after a break it names the view
        // that was missing.
        int id;
        missingId: {
            id = R.id.storyteller_poll_answer_1;
            // The answer rows are found as plain View because they are only handed to
            // PollAnswerTextBinding.bind, which does the typed lookups inside them.
            View pollAnswer1 = ViewBindings.findChildViewById(root, id);
            if (pollAnswer1 == null) {
                break missingId;
            }
            id = R.id.storyteller_poll_answer_1_container;
            CardView pollAnswer1Container = ViewBindings.findChildViewById(root, id);
            if (pollAnswer1Container == null) {
                break missingId;
            }
            id = R.id.storyteller_poll_answer_2;
            View pollAnswer2 = ViewBindings.findChildViewById(root, id);
            if (pollAnswer2 == null) {
                break missingId;
            }
            id = R.id.storyteller_poll_answer_2_container;
            CardView pollAnswer2Container = ViewBindings.findChildViewById(root, id);
            if (pollAnswer2Container == null) {
                break missingId;
            }
            id = R.id.storyteller_poll_answer_selector;
            CardView selector = ViewBindings.findChildViewById(root, id);
            if (selector == null) {
                break missingId;
            }
            id = R.id.storyteller_poll_answer_selector_background;
            AppCompatImageView selectorBackground = ViewBindings.findChildViewById(root, id);
            if (selectorBackground == null) {
                break missingId;
            }
            id = R.id.storyteller_pollItem_footer_seeResults;
            AppCompatTextView seeResults = ViewBindings.findChildViewById(root, id);
            if (seeResults == null) {
                break missingId;
            }
            id = R.id.storyteller_pollItem_footer_thanks;
            AppCompatTextView thanks = ViewBindings.findChildViewById(root, id);
            if (thanks == null) {
                break missingId;
            }
            id = R.id.storyteller_pollItem_footer_vote_count;
            AppCompatTextView voteCount = ViewBindings.findChildViewById(root, id);
            if (voteCount == null) {
                break missingId;
            }
            // Nested binds run only after all nine top-level lookups succeed. The root is cast
            // first, so a root that is not a ConstraintLayout throws ClassCastException before
            // either bind runs. A child missing inside an answer row then throws from
            // PollAnswerTextBinding.bind with that child's id, not from here.
            return new PollUiShortBinding((ConstraintLayout) root, PollAnswerTextBinding.bind(pollAnswer1),
                    pollAnswer1Container, PollAnswerTextBinding.bind(pollAnswer2), pollAnswer2Container, selector,
                    selectorBackground, seeResults, thanks, voteCount);
        }
        // getResourceName turns the int id into its full package:type/name form for the message.
        // This path is reached only when one of the nine top-level views is absent.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
