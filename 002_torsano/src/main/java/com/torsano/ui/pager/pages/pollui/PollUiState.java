/*
 * Bundles what poll rendering reads from a view: an AnimatorSet, lists of answer, option and
 * progress views, the text, card, container and image views, and a Context exposed as getContext2.
 * The lists have no element type, so callers must cast their items.
 */
package com.torsano.ui.pager.pages.pollui;

import android.animation.AnimatorSet;
import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;

public interface PollUiState {
    AnimatorSet getAnimatorSet();
    List getAnswerViews();
    List getOptionViews();
    List getProgressViews();
    AppCompatTextView getOptionsView();
    AppCompatTextView getQuestionView();
    AppCompatTextView getTitleText();
    CardView getCardView();
    ConstraintLayout getContainer();
    Context getContext2();
    AppCompatImageView getImageView();
}
