/*
 * Inflates the engagement layout and checks that its required children exist before handing out
 * typed references to them. inflate looks up a progress bar, a background image, an overlay
 * container and a player view, in that order, and the progress bar is only verified, not stored.
 * The first missing child ends the search with a NullPointerException that names that child's
 * resource.
 */
package com.torsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.media3.ui.PlayerView;
import com.torsano.R;
import com.torsano.ui.customviews.StorytellerAspectLayout;

public final class EngagementBinding implements ViewBinding {

    public final AppCompatImageView backgroundImage;

    public final FrameLayout overlayContainer;

    public final PlayerView playerView;

    public final StorytellerAspectLayout root;

    public EngagementBinding(StorytellerAspectLayout storytellerAspectLayout, AppCompatImageView appCompatImageView, FrameLayout frameLayout, PlayerView playerView) {
        this.root = storytellerAspectLayout;
        this.backgroundImage = appCompatImageView;
        this.overlayContainer = frameLayout;
        this.playerView = playerView;
    }

    public static EngagementBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // attachToRoot is false, so the parent only supplies layout parameters and the caller must
        // add the returned root to a hierarchy itself.
        View viewInflate = layoutInflater.inflate(R.layout.storyteller_fragment_engagement, viewGroup, false);
        // i is overwritten with each id just before that id's lookup, so when a check fails it
        // still names the missing view; a missing overlay container, for example, leaves it at
        // storyteller_engagement_overlay_container.
        int i = R.id.storyteller_content_progressBar;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(viewInflate, R.id.storyteller_content_progressBar);
        if (progressBar != null) {
            i = R.id.storyteller_engagement_backgroundImage;
            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(viewInflate, R.id.storyteller_engagement_backgroundImage);
            if (appCompatImageView != null) {
                i = R.id.storyteller_engagement_overlay_container;
                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(viewInflate, R.id.storyteller_engagement_overlay_container);
                if (frameLayout != null) {
                    i = R.id.storyteller_engagement_playerView;
                    PlayerView playerView = (PlayerView) ViewBindings.findChildViewById(viewInflate, R.id.storyteller_engagement_playerView);
                    if (playerView != null) {
                        // The inflated root itself must be a StorytellerAspectLayout, or this cast
                        // throws ClassCastException.
                        return new EngagementBinding((StorytellerAspectLayout) viewInflate, appCompatImageView, frameLayout, playerView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(i)));
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.root;
    }
}
