/*
 * Holds direct references to the views of a layout with a pager, button, group, overlay, image and
 * progress bar, so callers reach them without id lookups. Every field is final and set once by the
 * constructor, and getRoot hands back the NoFocusEffectConstraintLayout at the top.
 */
package com.torsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.torsano.R;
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
    public StorytellerStoriesBinding(NoFocusEffectConstraintLayout root, AppCompatImageButton button, Group group, ViewPager2 pager, View overlay, AppCompatImageView imageView, ProgressBar progressBar) {
        this.root = root;
        this.button = button;
        this.group = group;
        this.pager = pager;
        this.overlay = overlay;
        this.imageView = imageView;
        this.progressBar = progressBar;
    }

    public static StorytellerStoriesBinding inflate(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.storyteller_activity_pager, null, false);
        int id = R.id.storyteller_clipFragment_searchBtn;
        AppCompatImageButton button = (AppCompatImageButton) ViewBindings.findChildViewById(view, id);
        if (button != null) {
            id = R.id.storyteller_clipsPager_headerGroup;
            Group group = (Group) ViewBindings.findChildViewById(view, id);
            if (group != null) {
                id = R.id.storyteller_storyPager;
                ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(view, id);
                if (pager != null) {
                    id = R.id.storyteller_storyPager_container;
                    View overlay = ViewBindings.findChildViewById(view, id);
                    if (overlay != null) {
                        id = R.id.storyteller_storyPager_playcard;
                        AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                        if (imageView != null) {
                            id = R.id.storyteller_storyPager_progressBar;
                            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
                            if (progressBar != null) {
                                return new StorytellerStoriesBinding((NoFocusEffectConstraintLayout) view, button, group, pager, overlay, imageView, progressBar);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.root;
    }
}
