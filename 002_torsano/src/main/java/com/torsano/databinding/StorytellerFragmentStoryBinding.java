/*
 * View binding of storyteller_fragment_story: the page pager in its card container, the header, the progress indicator, the overlay buttons and the compose hosts StoryFragment fills.
 */
package com.torsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.torsano.R;
import com.torsano.ui.pager.progress.StoryProgressBar;

/**
 * Holds direct references to the views of storyteller_fragment_story so callers can skip repeated
 * findViewById calls. An instance comes only from bind, directly or through either inflate
 * overload, and bind builds it only after every required view is found, so none of the view fields
 * is ever null.
 */
public final class StorytellerFragmentStoryBinding implements ViewBinding {

    /**
     * The view passed to bind, cast to ConstraintLayout; getRoot returns this same object.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A ConstraintLayout Guideline is never drawn. Other views are constrained to it, so moving it
     * in the layout moves whatever is anchored to it.
     */
    @NonNull
    public final Guideline storytellerStoryFragmentGuideLineCardBottom;

    /**
     * bind only finds this pager; it attaches no adapter or page callback, so the pager shows
     * nothing until its owner sets an adapter.
     */
    @NonNull
    public final ViewPager2 storytellerStoryFragmentPagePager;

    /**
     * This field, the right edge and the hint gradient are typed as plain View, so bind accepts
     * any widget carrying these ids; only their presence is checked.
     */
    @NonNull
    public final View storytellerStoryFragmentLeftEdge;

    @NonNull
    public final View storytellerStoryFragmentRightEdge;

    @NonNull
    public final View storytellerStoryFragmentHintGradientTop;

    /**
     * StoryProgressBar is the only custom view class here. bind's generic lookup casts the found
     * view to it on assignment, so a view of another class with this id fails with
     * ClassCastException instead of the missing-view error.
     */
    @NonNull
    public final StoryProgressBar storytellerStoryFragmentIndicator;

    /**
     * This is one of the four ComposeView fields, along with the live container, the player
     * actions and the bottom sheet. A ComposeView shows nothing until setContent is called on it,
     * so filling it is left to the code that holds the binding.
     */
    @NonNull
    public final ComposeView storytellerStoryFragmentAdCountdownBar;

    @NonNull
    public final AppCompatImageView storytellerStoryFragmentHeaderProfileImage;

    @NonNull
    public final AppCompatTextView storytellerStoryFragmentHeaderEyeBrow;

    @NonNull
    public final AppCompatTextView storytellerStoryFragmentHeaderTitle;

    @NonNull
    public final AppCompatTextView storytellerStoryFragmentHeaderSubTitle;

    @NonNull
    public final AppCompatTextView storytellerStoryFragmentHeaderTimestamp;

    @NonNull
    public final AppCompatTextView storytellerStoryFragmentAdIndicator;

    @NonNull
    public final ComposeView storytellerStoryFragmentLiveContainer;

    @NonNull
    public final AppCompatImageButton storytellerStoryFragmentSearchBtn;

    @NonNull
    public final AppCompatImageButton storytellerStoryFragmentCloseBtn;

    /**
     * A ConstraintLayout Group has no bounds of its own. Setting its visibility is applied to
     * every view it references by id in the layout, and it overrides a visibility set on one
     * member alone.
     */
    @NonNull
    public final Group storytellerStoryFragmentHeaderGroup;

    /**
     * Unlike the two Group fields, this is a real nested ConstraintLayout. Its children are laid
     * out inside it, and hiding it hides them the way any parent does.
     */
    @NonNull
    public final ConstraintLayout storytellerStoryFragmentActionGroup;

    @NonNull
    public final AppCompatImageButton storytellerStoryFragmentSoundBtn;

    @NonNull
    public final ComposeView storytellerStoryFragmentPlayerActions;

    @NonNull
    public final AppCompatButton storytellerStoryFragmentActionBtn;

    /**
     * A second helper Group. The views it covers are listed in the layout file, not in this class,
     * and its visibility applies to all of them together.
     */
    @NonNull
    public final Group storytellerStoryFragmentOverlayGroup;

    @NonNull
    public final ComposeView storytellerStoryFragmentBottomSheet;

    /**
     * Private, so instances come only from bind. The arguments are positional and several share a
     * type, such as the five AppCompatTextView ones. Swapping two of them would still compile and
     * would silently point fields at the wrong views.
     */
    private StorytellerFragmentStoryBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline storytellerStoryFragmentGuideLineCardBottom, @NonNull ViewPager2 storytellerStoryFragmentPagePager, @NonNull View storytellerStoryFragmentLeftEdge, @NonNull View storytellerStoryFragmentRightEdge, @NonNull View storytellerStoryFragmentHintGradientTop, @NonNull StoryProgressBar storytellerStoryFragmentIndicator, @NonNull ComposeView storytellerStoryFragmentAdCountdownBar, @NonNull AppCompatImageView storytellerStoryFragmentHeaderProfileImage, @NonNull AppCompatTextView storytellerStoryFragmentHeaderEyeBrow, @NonNull AppCompatTextView storytellerStoryFragmentHeaderTitle, @NonNull AppCompatTextView storytellerStoryFragmentHeaderSubTitle, @NonNull AppCompatTextView storytellerStoryFragmentHeaderTimestamp, @NonNull AppCompatTextView storytellerStoryFragmentAdIndicator, @NonNull ComposeView storytellerStoryFragmentLiveContainer, @NonNull AppCompatImageButton storytellerStoryFragmentSearchBtn, @NonNull AppCompatImageButton storytellerStoryFragmentCloseBtn, @NonNull Group storytellerStoryFragmentHeaderGroup, @NonNull ConstraintLayout storytellerStoryFragmentActionGroup, @NonNull AppCompatImageButton storytellerStoryFragmentSoundBtn, @NonNull ComposeView storytellerStoryFragmentPlayerActions, @NonNull AppCompatButton storytellerStoryFragmentActionBtn, @NonNull Group storytellerStoryFragmentOverlayGroup, @NonNull ComposeView storytellerStoryFragmentBottomSheet) {
        this.rootView = rootView;
        this.storytellerStoryFragmentGuideLineCardBottom = storytellerStoryFragmentGuideLineCardBottom;
        this.storytellerStoryFragmentPagePager = storytellerStoryFragmentPagePager;
        this.storytellerStoryFragmentLeftEdge = storytellerStoryFragmentLeftEdge;
        this.storytellerStoryFragmentRightEdge = storytellerStoryFragmentRightEdge;
        this.storytellerStoryFragmentHintGradientTop = storytellerStoryFragmentHintGradientTop;
        this.storytellerStoryFragmentIndicator = storytellerStoryFragmentIndicator;
        this.storytellerStoryFragmentAdCountdownBar = storytellerStoryFragmentAdCountdownBar;
        this.storytellerStoryFragmentHeaderProfileImage = storytellerStoryFragmentHeaderProfileImage;
        this.storytellerStoryFragmentHeaderEyeBrow = storytellerStoryFragmentHeaderEyeBrow;
        this.storytellerStoryFragmentHeaderTitle = storytellerStoryFragmentHeaderTitle;
        this.storytellerStoryFragmentHeaderSubTitle = storytellerStoryFragmentHeaderSubTitle;
        this.storytellerStoryFragmentHeaderTimestamp = storytellerStoryFragmentHeaderTimestamp;
        this.storytellerStoryFragmentAdIndicator = storytellerStoryFragmentAdIndicator;
        this.storytellerStoryFragmentLiveContainer = storytellerStoryFragmentLiveContainer;
        this.storytellerStoryFragmentSearchBtn = storytellerStoryFragmentSearchBtn;
        this.storytellerStoryFragmentCloseBtn = storytellerStoryFragmentCloseBtn;
        this.storytellerStoryFragmentHeaderGroup = storytellerStoryFragmentHeaderGroup;
        this.storytellerStoryFragmentActionGroup = storytellerStoryFragmentActionGroup;
        this.storytellerStoryFragmentSoundBtn = storytellerStoryFragmentSoundBtn;
        this.storytellerStoryFragmentPlayerActions = storytellerStoryFragmentPlayerActions;
        this.storytellerStoryFragmentActionBtn = storytellerStoryFragmentActionBtn;
        this.storytellerStoryFragmentOverlayGroup = storytellerStoryFragmentOverlayGroup;
        this.storytellerStoryFragmentBottomSheet = storytellerStoryFragmentBottomSheet;
    }

    /**
     * Narrows ViewBinding.getRoot from View to ConstraintLayout, so callers need no extra cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent and no attachment. With a null parent the inflater cannot build layout
     * params for the root, so the root's layout_ attributes have no effect until it is added to a
     * container.
     */
    @NonNull
    public static StorytellerFragmentStoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false. With attachToParent true and a null
     * parent, addView throws NullPointerException.
     */
    @NonNull
    public static StorytellerFragmentStoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the root gets layout params from it, but attachment stays false.
        // Inflating with attach true would return the parent instead of the new root, and bind
        // must receive the inflated root to find its children.
        View root = inflater.inflate(R.layout.storyteller_fragment_story, parent, false);
        if (attachToParent) {
            // Attaching here, after inflation, keeps root as the inflated view, and addView uses
            // the layout params built in the step above.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required view by id among rootView's descendants and returns a binding only
     * when all are found. The first id with no matching view ends the search and is reported in
     * the thrown exception.
     */
    @NonNull
    public static StorytellerFragmentStoryBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block, so after a break it still holds the id of the lookup
        // that failed.
        int id;
        // A labeled block: each break skips the return at the end of the block and falls through
        // to the error code after it. The return is the only other way out.
        missingId: {
            // Lookups run in the same order as the fields. When several views are missing, only
            // the first one in this order is named in the message.
            id = R.id.storyteller_storyFragment_guideLine_cardBottom;
            // findChildViewById searches below rootView, not rootView itself. Its generic result
            // is cast to the declared type at this assignment.
            Guideline storytellerStoryFragmentGuideLineCardBottom = ViewBindings.findChildViewById(rootView, id);
            if (storytellerStoryFragmentGuideLineCardBottom == null) {
                break missingId;
            }

            id = R.id.storyteller_storyFragment_pagePager;
            ViewPager2 storytellerStoryFragmentPagePager = ViewBindings.findChildViewById(rootView, id);
            if (storytellerStoryFragmentPagePager == null) {
                break missingId;
            }

            id = R.id.storyteller_storyFragment_leftEdge;
            View storytellerStoryFragmentLeftEdge = ViewBindings.findChildViewById(rootView, id);
            if (storytellerStoryFragmentLeftEdge == null) {
                break missingId;
            }

            id = R.id.storyteller_storyFragment_rightEdge;
            View storytellerStoryFragmentRightEdge = ViewBindings.findChildViewById(rootView, id);
            if (storytellerStoryFragmentRightEdge == null) {
                break missingId;
            }

            id = R.id.storyteller_storyFragment_hintGradientTop;
            View storytellerStoryFragmentHintGradientTop = ViewBindings.findChildViewById(rootView, id);
            if (storytellerStoryFragmentHintGradientTop == null) {
                break missingId;
            }

            id = R.id.storyteller_storyFragment_indicator;
            StoryProgressBar storytellerStoryFragmentIndicator = ViewBindings.findChildViewById(rootView, id);
            if (storytellerStoryFragmentIndicator == null) {
                break missingId;
            }

            id = R.id.storyteller_storyFragment_adCountdownBar;
            ComposeView storytellerStoryFragmentAdCountdownBar = ViewBindings.findChildViewById(rootView, id);
            if (storytellerStoryFragmentAdCountdownBar == null) {
                break missingId;
            }

            id = R.id.storyteller_storyFragment_headerProfileImage;
            AppCompatImageView storytellerStoryFragmentHeaderProfileImage = ViewBindings.findChildViewById(rootView, id);
            if (storytellerStoryFragmentHeaderProfileImage == null) {
                break missingId;
            }

            id = R.id.storyteller_storyFragment_headerEyeBrow;
            AppCompatTextView storytellerStoryFragmentHeaderEyeBrow = ViewBindings.findChildViewById(rootView, id);
            if (storytellerStoryFragmentHeaderEyeBrow == null) {
                break missingId;
            }

            id = R.id.storyteller_storyFragment_headerTitle;
            AppCompatTextView storytellerStoryFragmentHeaderTitle = ViewBindings.findChildViewById(rootView, id);
            if (storytellerStoryFragmentHeaderTitle == null) {
                break missingId;
            }

            id = R.id.storyteller_storyFragment_headerSubTitle;
            AppCompatTextView storytellerStoryFragmentHeaderSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (storytellerStoryFragmentHeaderSubTitle == null) {
                break missingId;
            }

            id = R.id.storyteller_storyFragment_headerTimestamp;
            AppCompatTextView storytellerStoryFragmentHeaderTimestamp = ViewBindings.findChildViewById(rootView, id);
            if (storytellerStoryFragmentHeaderTimestamp == null) {
                break missingId;
            }

            id = R.id.storyteller_storyFragment_adIndicator;
            AppCompatTextView storytellerStoryFragmentAdIndicator = ViewBindings.findChildViewById(rootView, id);
            if (storytellerStoryFragmentAdIndicator == null) {
                break missingId;
            }

            id = R.id.storyteller_storyFragment_liveContainer;
            ComposeView storytellerStoryFragmentLiveContainer = ViewBindings.findChildViewById(rootView, id);
            if (storytellerStoryFragmentLiveContainer == null) {
                break missingId;
            }

            id = R.id.storyteller_storyFragment_searchBtn;
            AppCompatImageButton storytellerStoryFragmentSearchBtn = ViewBindings.findChildViewById(rootView, id);
            if (storytellerStoryFragmentSearchBtn == null) {
                break missingId;
            }

            id = R.id.storyteller_storyFragment_closeBtn;
            AppCompatImageButton storytellerStoryFragmentCloseBtn = ViewBindings.findChildViewById(rootView, id);
            if (storytellerStoryFragmentCloseBtn == null) {
                break missingId;
            }

            id = R.id.storyteller_storyFragment_headerGroup;
            Group storytellerStoryFragmentHeaderGroup = ViewBindings.findChildViewById(rootView, id);
            if (storytellerStoryFragmentHeaderGroup == null) {
                break missingId;
            }

            id = R.id.storyteller_storyFragment_actionGroup;
            ConstraintLayout storytellerStoryFragmentActionGroup = ViewBindings.findChildViewById(rootView, id);
            if (storytellerStoryFragmentActionGroup == null) {
                break missingId;
            }

            id = R.id.storyteller_storyFragment_soundBtn;
            AppCompatImageButton storytellerStoryFragmentSoundBtn = ViewBindings.findChildViewById(rootView, id);
            if (storytellerStoryFragmentSoundBtn == null) {
                break missingId;
            }

            id = R.id.storyteller_storyFragment_playerActions;
            ComposeView storytellerStoryFragmentPlayerActions = ViewBindings.findChildViewById(rootView, id);
            if (storytellerStoryFragmentPlayerActions == null) {
                break missingId;
            }

            id = R.id.storyteller_storyFragment_actionBtn;
            AppCompatButton storytellerStoryFragmentActionBtn = ViewBindings.findChildViewById(rootView, id);
            if (storytellerStoryFragmentActionBtn == null) {
                break missingId;
            }

            id = R.id.storyteller_storyFragment_overlayGroup;
            Group storytellerStoryFragmentOverlayGroup = ViewBindings.findChildViewById(rootView, id);
            if (storytellerStoryFragmentOverlayGroup == null) {
                break missingId;
            }

            id = R.id.storyteller_storyFragment_bottomSheet;
            ComposeView storytellerStoryFragmentBottomSheet = ViewBindings.findChildViewById(rootView, id);
            if (storytellerStoryFragmentBottomSheet == null) {
                break missingId;
            }

            // Reached only when all 23 lookups succeeded. The ConstraintLayout cast throws
            // ClassCastException if bind is handed a root of another class, for example the root
            // of a different layout.
            return new StorytellerFragmentStoryBinding((ConstraintLayout) rootView, storytellerStoryFragmentGuideLineCardBottom, storytellerStoryFragmentPagePager, storytellerStoryFragmentLeftEdge, storytellerStoryFragmentRightEdge, storytellerStoryFragmentHintGradientTop, storytellerStoryFragmentIndicator, storytellerStoryFragmentAdCountdownBar, storytellerStoryFragmentHeaderProfileImage, storytellerStoryFragmentHeaderEyeBrow, storytellerStoryFragmentHeaderTitle, storytellerStoryFragmentHeaderSubTitle, storytellerStoryFragmentHeaderTimestamp, storytellerStoryFragmentAdIndicator, storytellerStoryFragmentLiveContainer, storytellerStoryFragmentSearchBtn, storytellerStoryFragmentCloseBtn, storytellerStoryFragmentHeaderGroup, storytellerStoryFragmentActionGroup, storytellerStoryFragmentSoundBtn, storytellerStoryFragmentPlayerActions, storytellerStoryFragmentActionBtn, storytellerStoryFragmentOverlayGroup, storytellerStoryFragmentBottomSheet);
        }
        // getResourceName turns the int id into its full resource name, in the form
        // package:id/entry, so the message names the missing view. Java keeps label names and
        // variable names apart, so this local can share the label's name.
        String missingId = rootView.getResources().getResourceName(id);
        // The missing view is reported as a NullPointerException, not a resource or inflation
        // exception, so handlers must catch that type to intercept it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
