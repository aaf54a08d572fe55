/*
 * Holds the views of storyteller_fragment_video that VideoPageFragment looks up, with the
 * StorytellerAspectLayout root.
 */
package com.torsano.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;

import com.torsano.ui.customviews.StorytellerAspectLayout;
import com.torsano.ui.customviews.StorytellerSubtitleView;

/**
 * It has only a constructor and getRoot, and the constructor stores each argument as given, with
 * no lookup or null check.
 */
public final class ProgressBinding implements ViewBinding {

    public final StorytellerAspectLayout root;

    public final StorytellerSubtitleView subtitleView;

    public final ProgressBar progressBar;

    public final AppCompatImageButton refreshBtn;

    public final AppCompatImageView playcardImage;

    public final PlayerView playerView;

    public final AppCompatImageView vastIconOverlay;

    /**
     * Two parameters share the type AppCompatImageView, playcardImage then vastIconOverlay, so
     * passing them the other way round compiles yet swaps the two fields.
     */
    public ProgressBinding(StorytellerAspectLayout root, StorytellerSubtitleView subtitleView, ProgressBar progressBar, AppCompatImageButton refreshBtn, AppCompatImageView playcardImage, PlayerView playerView, AppCompatImageView vastIconOverlay) {
        this.root = root;
        this.subtitleView = subtitleView;
        this.progressBar = progressBar;
        this.refreshBtn = refreshBtn;
        this.playcardImage = playcardImage;
        this.playerView = playerView;
        this.vastIconOverlay = vastIconOverlay;
    }

    /**
     * getRoot widens root to View, so code that needs the StorytellerAspectLayout reads the root
     * field.
     */
    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.root;
    }
}
