/*
 * Holds the onboarding container and its gesture, headline and start button views, bound by
 * OnboardingActivity in constructor order.
 */
package com.torsano.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * There is no inflate or bind method here, so whoever builds it must already hold every view. Each
 * field is public final and is set once in the constructor to the argument given, with no lookup
 * or null check.
 */
public final class OnboardingContentBinding implements ViewBinding {

    public final FrameLayout root;

    /**
     * The back, forward, move and pause gestures each have an icon, a subtitle and a title field,
     * declared in that order, so the four groups line up field for field.
     */
    public final AppCompatImageView storytellerOnboardingBackGestureIconView;

    public final AppCompatTextView storytellerOnboardingBackGestureSubTitleView;

    public final AppCompatTextView storytellerOnboardingBackGestureTitleView;

    public final AppCompatImageView storytellerOnboardingForwardGestureIconView;

    public final AppCompatTextView storytellerOnboardingForwardGestureSubTitleView;

    public final AppCompatTextView storytellerOnboardingForwardGestureTitleView;

    public final AppCompatImageView storytellerOnboardingMoveGestureIconView;

    public final AppCompatTextView storytellerOnboardingMoveGestureSubTitleView;

    public final AppCompatTextView storytellerOnboardingMoveGestureTitleView;

    public final AppCompatImageView storytellerOnboardingPauseGestureIconView;

    public final AppCompatTextView storytellerOnboardingPauseGestureSubTitleView;

    public final AppCompatTextView storytellerOnboardingPauseGestureTitleView;

    /**
     * The start button is the only button, and the title and subtitle below belong to the whole
     * screen rather than to one gesture.
     */
    public final AppCompatButton storytellerOnboardingStartBtn;

    public final AppCompatTextView storytellerOnboardingSubTitleView;

    public final AppCompatTextView storytellerOnboardingTitleView;

    /**
     * All sixteen arguments are positional: ten are AppCompatTextView and four are
     * AppCompatImageView. Swapping two of the same type, such as a gesture's subtitle and title,
     * still compiles and silently binds each field to the other's view. Within each gesture the
     * order is icon, subtitle, title, and the screen title comes last, after its subtitle.
     */
    public OnboardingContentBinding(FrameLayout root, AppCompatImageView storytellerOnboardingBackGestureIconView, AppCompatTextView storytellerOnboardingBackGestureSubTitleView, AppCompatTextView storytellerOnboardingBackGestureTitleView, AppCompatImageView storytellerOnboardingForwardGestureIconView, AppCompatTextView storytellerOnboardingForwardGestureSubTitleView, AppCompatTextView storytellerOnboardingForwardGestureTitleView, AppCompatImageView storytellerOnboardingMoveGestureIconView, AppCompatTextView storytellerOnboardingMoveGestureSubTitleView, AppCompatTextView storytellerOnboardingMoveGestureTitleView, AppCompatImageView storytellerOnboardingPauseGestureIconView, AppCompatTextView storytellerOnboardingPauseGestureSubTitleView, AppCompatTextView storytellerOnboardingPauseGestureTitleView, AppCompatButton storytellerOnboardingStartBtn, AppCompatTextView storytellerOnboardingSubTitleView, AppCompatTextView storytellerOnboardingTitleView) {
        this.root = root;
        this.storytellerOnboardingBackGestureIconView = storytellerOnboardingBackGestureIconView;
        this.storytellerOnboardingBackGestureSubTitleView = storytellerOnboardingBackGestureSubTitleView;
        this.storytellerOnboardingBackGestureTitleView = storytellerOnboardingBackGestureTitleView;
        this.storytellerOnboardingForwardGestureIconView = storytellerOnboardingForwardGestureIconView;
        this.storytellerOnboardingForwardGestureSubTitleView = storytellerOnboardingForwardGestureSubTitleView;
        this.storytellerOnboardingForwardGestureTitleView = storytellerOnboardingForwardGestureTitleView;
        this.storytellerOnboardingMoveGestureIconView = storytellerOnboardingMoveGestureIconView;
        this.storytellerOnboardingMoveGestureSubTitleView = storytellerOnboardingMoveGestureSubTitleView;
        this.storytellerOnboardingMoveGestureTitleView = storytellerOnboardingMoveGestureTitleView;
        this.storytellerOnboardingPauseGestureIconView = storytellerOnboardingPauseGestureIconView;
        this.storytellerOnboardingPauseGestureSubTitleView = storytellerOnboardingPauseGestureSubTitleView;
        this.storytellerOnboardingPauseGestureTitleView = storytellerOnboardingPauseGestureTitleView;
        this.storytellerOnboardingStartBtn = storytellerOnboardingStartBtn;
        this.storytellerOnboardingSubTitleView = storytellerOnboardingSubTitleView;
        this.storytellerOnboardingTitleView = storytellerOnboardingTitleView;
    }

    /**
     * getRoot returns root widened to View, so code that needs it as a FrameLayout reads the root
     * field instead.
     */
    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.root;
    }
}
