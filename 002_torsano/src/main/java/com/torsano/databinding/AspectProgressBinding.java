/*
 * Groups a StorytellerAspectLayout root with a progress bar, an image button and an image view,
 * and exposes the root through getRoot.
 */
package com.torsano.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.torsano.ui.customviews.StorytellerAspectLayout;

public final class AspectProgressBinding implements ViewBinding {

    public final AppCompatImageButton button;

    public final AppCompatImageView imageView;

    public final StorytellerAspectLayout root;

    public final ProgressBar progressBar;

    /**
     * The progress bar is the second argument, ahead of the button and the image view, unlike the
     * field order, so callers must follow this exact sequence.
     */
    public AspectProgressBinding(StorytellerAspectLayout root, ProgressBar progressBar, AppCompatImageButton button, AppCompatImageView imageView) {
        this.root = root;
        this.progressBar = progressBar;
        this.button = button;
        this.imageView = imageView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.root;
    }
}
