/*
 * Wraps a LinearLayout root together with the onboarding content held as contentBinding, and
 * returns the LinearLayout from getRoot. Both references are final and fixed at construction.
 */
package com.torsano.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class PollContainerBinding implements ViewBinding {

    public final LinearLayout root;

    public final OnboardingContentBinding contentBinding;

    public PollContainerBinding(LinearLayout root, OnboardingContentBinding contentBinding) {
        this.root = root;
        this.contentBinding = contentBinding;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.root;
    }
}
