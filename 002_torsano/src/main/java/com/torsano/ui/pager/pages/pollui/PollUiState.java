/*
 * Bundles what poll rendering reads from a view: an AnimatorSet, lists of answer, option and
 * progress views, the text, card, container and image views, and a Context exposed as getContext.
 * The answer rows, option cards and progress views come as typed lists.
 */
package com.torsano.ui.pager.pages.pollui;

import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;

public interface PollUiState {
    AnimatorSet getAnimatorSet();
    List<PollViews> getAnswerViews();
    List<CardView> getOptionViews();
    List<View> getProgressViews();
    AppCompatTextView getOptionsView();
    AppCompatTextView getQuestionView();
    AppCompatTextView getTitleText();
    CardView getCardView();
    ConstraintLayout getContainer();
    Context getContext();
    AppCompatImageView getImageView();
}
