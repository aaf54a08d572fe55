/*
 * Holds direct references to the views of a layout with a pager, button, group, overlay, image and
 * progress bar, so callers reach them without id lookups. Every field is final and set once by the
 * constructor, and getRoot hands back the NoFocusEffectConstraintLayout at the top.
 */
package com.torsano.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.torsano.ui.customviews.NoFocusEffectConstraintLayout;

public final class StorytellerStoriesBinding implements ViewBinding {

    public final AppCompatImageButton button;

    public final Group group;

    public final AppCompatImageView imageView;

    public final ViewPager2 pager;

    public final NoFocusEffectConstraintLayout root;

    public final View overlay;

    public final ProgressBar progressBar;

    /**
     * Parameter order is not field order: the overlay View comes fifth and the image view sixth,
     * so callers must pass arguments in exactly this sequence.
     */
    public StorytellerStoriesBinding(NoFocusEffectConstraintLayout noFocusEffectConstraintLayout, AppCompatImageButton appCompatImageButton, Group group, ViewPager2 viewPager2, View view, AppCompatImageView appCompatImageView, ProgressBar progressBar) {
        this.root = noFocusEffectConstraintLayout;
        this.button = appCompatImageButton;
        this.group = group;
        this.pager = viewPager2;
        this.overlay = view;
        this.imageView = appCompatImageView;
        this.progressBar = progressBar;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.root;
    }
}
