/*
 * Gives callers typed access to the views of a poll layout: its root ConstraintLayout plus the
 * title, subtitle, icon, header, button and guideline views.
 */
package com.torsano.ui.pager.pages.pollui;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

public interface PollViews {
    ConstraintLayout getRoot();
    AppCompatTextView getTitleView();
    AppCompatImageView getIconView();
    View getHeaderView();
    View getButtonView();
    AppCompatTextView getSubtitleView();
    Guideline getGuideline();
}
