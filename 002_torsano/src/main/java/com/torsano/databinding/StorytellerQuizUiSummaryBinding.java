/*
 * View binding of storyteller_quiz_ui_summary: the final score text and the share button in its card container.
 */
package com.torsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torsano.R;

/**
 * Binds storyteller_quiz_ui_summary in the same way. Its root must be a LinearLayout, and the
 * score text, the share container and the share button are all required.
 */
public final class StorytellerQuizUiSummaryBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView storytellerQuizFinalScore;

    /**
     * The CardView around the share button is held apart from the button itself, so the
     * container's visibility or styling can change without touching the button.
     */
    @NonNull
    public final CardView storytellerQuizSummaryShareContainer;

    @NonNull
    public final AppCompatButton storytellerQuizShare;

    private StorytellerQuizUiSummaryBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView storytellerQuizFinalScore, @NonNull CardView storytellerQuizSummaryShareContainer, @NonNull AppCompatButton storytellerQuizShare) {
        this.rootView = rootView;
        this.storytellerQuizFinalScore = storytellerQuizFinalScore;
        this.storytellerQuizSummaryShareContainer = storytellerQuizSummaryShareContainer;
        this.storytellerQuizShare = storytellerQuizShare;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StorytellerQuizUiSummaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StorytellerQuizUiSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params. Attachment happens through addView, so bind
        // receives the inflated root, and parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.storyteller_quiz_ui_summary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StorytellerQuizUiSummaryBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.storyteller_quiz_final_score;
            AppCompatTextView storytellerQuizFinalScore = ViewBindings.findChildViewById(rootView, id);
            if (storytellerQuizFinalScore == null) {
                break missingId;
            }

            // The lookup order (score, then container, then button) decides which id is reported
            // when more than one view is missing.
            id = R.id.storyteller_quiz_summary_share_container;
            CardView storytellerQuizSummaryShareContainer = ViewBindings.findChildViewById(rootView, id);
            if (storytellerQuizSummaryShareContainer == null) {
                break missingId;
            }

            id = R.id.storyteller_quiz_share;
            AppCompatButton storytellerQuizShare = ViewBindings.findChildViewById(rootView, id);
            if (storytellerQuizShare == null) {
                break missingId;
            }

            // The LinearLayout cast throws ClassCastException if bind gets a root view of another
            // class.
            return new StorytellerQuizUiSummaryBinding((LinearLayout) rootView, storytellerQuizFinalScore, storytellerQuizSummaryShareContainer, storytellerQuizShare);
        }
        // Converts the failed int id into its resource name so the exception message names the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
