/*
 * Wraps a LinearLayout root together with an InstantSheetScaffold held as contentBinding, and
 * returns the LinearLayout from getRoot. Both references are final and fixed at construction.
 */
package com.torsano.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class PollContainerBinding implements ViewBinding {

    public final LinearLayout root;

    public final InstantSheetScaffold contentBinding;

    public PollContainerBinding(LinearLayout linearLayout, InstantSheetScaffold instantSheetScaffold) {
        this.root = linearLayout;
        this.contentBinding = instantSheetScaffold;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.root;
    }
}
