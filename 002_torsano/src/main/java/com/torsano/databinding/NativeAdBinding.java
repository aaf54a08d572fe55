/*
 * Holds the views of storyteller_fragment_story_native_ad that NativeAdFragment looks up: the
 * touch overlay, the progress bar and the container the native ad view is placed in.
 */
package com.torsano.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

public final class NativeAdBinding implements ViewBinding {

    public final FrameLayout root;

    public final View adsOverlay;

    public final ProgressBar storytellerContentProgressBar;

    public final FrameLayout storytellerNativeAdContainer;

    public NativeAdBinding(FrameLayout root, View adsOverlay, ProgressBar storytellerContentProgressBar, FrameLayout storytellerNativeAdContainer) {
        this.root = root;
        this.adsOverlay = adsOverlay;
        this.storytellerContentProgressBar = storytellerContentProgressBar;
        this.storytellerNativeAdContainer = storytellerNativeAdContainer;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.root;
    }
}
