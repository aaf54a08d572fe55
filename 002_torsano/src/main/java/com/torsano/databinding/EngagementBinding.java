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

    public EngagementBinding(StorytellerAspectLayout root, AppCompatImageView backgroundImage, FrameLayout overlayContainer, PlayerView playerView) {
        this.root = root;
        this.backgroundImage = backgroundImage;
        this.overlayContainer = overlayContainer;
        this.playerView = playerView;
    }

    public static EngagementBinding inflate(LayoutInflater layoutInflater, ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout parameters and the caller must
        // add the returned root to a hierarchy itself.
        View root = layoutInflater.inflate(R.layout.storyteller_fragment_engagement, parent, false);
        // id is overwritten with each id just before that id's lookup, so when a check fails it
        // still names the missing view; a missing overlay container, for example, leaves it at
        // storyteller_engagement_overlay_container.
        int id = R.id.storyteller_content_progressBar;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(root, R.id.storyteller_content_progressBar);
        if (progressBar != null) {
            id = R.id.storyteller_engagement_backgroundImage;
            AppCompatImageView backgroundImage = (AppCompatImageView) ViewBindings.findChildViewById(root, R.id.storyteller_engagement_backgroundImage);
            if (backgroundImage != null) {
                id = R.id.storyteller_engagement_overlay_container;
                FrameLayout overlayContainer = (FrameLayout) ViewBindings.findChildViewById(root, R.id.storyteller_engagement_overlay_container);
                if (overlayContainer != null) {
                    id = R.id.storyteller_engagement_playerView;
                    PlayerView playerView = (PlayerView) ViewBindings.findChildViewById(root, R.id.storyteller_engagement_playerView);
                    if (playerView != null) {
                        // The inflated root itself must be a StorytellerAspectLayout, or this cast
                        // throws ClassCastException.
                        return new EngagementBinding((StorytellerAspectLayout) root, backgroundImage, overlayContainer, playerView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.root;
    }
}
