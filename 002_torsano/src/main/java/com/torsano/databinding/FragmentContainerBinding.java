/*
 * Pairs a ConstraintLayout root with a FragmentContainerView and returns the root from getRoot, so
 * the pair can be handled as one ViewBinding. Both references are final and assigned only in the
 * constructor.
 */
package com.torsano.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentContainerBinding implements ViewBinding {

    public final ConstraintLayout root;

    public final FragmentContainerView fragmentContainer;

    public FragmentContainerBinding(ConstraintLayout root, FragmentContainerView fragmentContainer) {
        this.root = root;
        this.fragmentContainer = fragmentContainer;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.root;
    }
}
