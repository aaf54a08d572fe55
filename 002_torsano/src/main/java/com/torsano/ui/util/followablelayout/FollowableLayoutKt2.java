/*
 * Creates a SwipeAnimationState for the followable layout and remembers it across recompositions.
 * The first call picks the starting screen and whether transitions animate, and later calls return
 * the same object.
 */
package com.torsano.ui.util.followablelayout;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.ranges.RangesKt;

/**
 * Remember followable layout state
 */
public abstract class FollowableLayoutKt2 {
    
    public static final SwipeAnimationState rememberFollowableLayoutState(FollowableScreen followableScreen, boolean animate, Composer composer, int changed, int defaults) {
        FollowableScreen initialScreen;
        composer.startReplaceGroup(-735326765);
        // Bit 1 of defaults selects OpenScreen and bit 4 forces animation off. Otherwise the
        // caller's arguments are used.
        if ((defaults & 1) != 0) {
            initialScreen = FollowableScreen.OpenScreen;
        } else {
            initialScreen = followableScreen;
        }
        boolean animateTransitions = (defaults & 4) != 0 ? false : animate;
        
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-735326765, changed, -1, "com.torsano.ui.util.followablelayout.rememberFollowableLayoutState (FollowableState.kt:68)");
        }

        composer.startReplaceGroup(1019457382);
        Object rememberedValue = composer.rememberedValue();
        if (rememberedValue == Composer.Companion.getEmpty()) {
            // The state is built only when nothing is remembered yet, so arguments that change
            // after the first composition are ignored. coerceIn keeps 18 inside 1 to 50, so the
            // value is always 18.
            rememberedValue = new SwipeAnimationState(initialScreen, RangesKt.coerceIn(18.0f, 1.0f, 50.0f), animateTransitions);
            composer.updateRememberedValue(rememberedValue);
        }
        SwipeAnimationState swipeAnimationState = (SwipeAnimationState) rememberedValue;
        composer.endReplaceGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return swipeAnimationState;
    }
}
