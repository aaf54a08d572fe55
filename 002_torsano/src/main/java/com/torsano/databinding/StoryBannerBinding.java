/*
 * View binding of storyteller_fragment_story_banner_ad: the touch overlay, the banner ad container and the loading progress bar.
 */
package com.torsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torsano.R;

/**
 * The constructor is private, so instances come only from inflate or bind, and both end in bind's
 * lookups.
 */
public final class StoryBannerBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final FrameLayout storytellerBannerAdContainer;

    @NonNull
    public final View adsOverlay;

    @NonNull
    public final ProgressBar storytellerContentProgressBar;

    private StoryBannerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout storytellerBannerAdContainer, @NonNull View adsOverlay, @NonNull ProgressBar storytellerContentProgressBar) {
        this.rootView = rootView;
        this.storytellerBannerAdContainer = storytellerBannerAdContainer;
        this.adsOverlay = adsOverlay;
        this.storytellerContentProgressBar = storytellerContentProgressBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the view is inflated without parent layout params and
     * left unattached.
     */
    @NonNull
    public static StoryBannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoryBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches directly; the view is added to parent afterward only when
        // asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.storyteller_fragment_story_banner_ad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StoryBannerBinding bind(@NonNull View rootView) {
        // Lookups run in the order container, overlay, progress bar, and the first one that is
        // missing breaks out with id still holding its value.
        int id;
        missingId: {
            id = R.id.storyteller_bannerAdContainer;
            FrameLayout storytellerBannerAdContainer = ViewBindings.findChildViewById(rootView, id);
            if (storytellerBannerAdContainer == null) {
                break missingId;
            }

            id = R.id.ads_overlay;
            View adsOverlay = ViewBindings.findChildViewById(rootView, id);
            if (adsOverlay == null) {
                break missingId;
            }

            id = R.id.storyteller_content_progressBar;
            ProgressBar storytellerContentProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (storytellerContentProgressBar == null) {
                break missingId;
            }

            // The cast to FrameLayout comes after all three lookups, so a root of another type
            // throws ClassCastException only when every child was found.
            return new StoryBannerBinding((FrameLayout) rootView, storytellerBannerAdContainer, adsOverlay, storytellerContentProgressBar);
        }
        // The missing view's resource name goes into the message, so it says which of the three
        // ids was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
