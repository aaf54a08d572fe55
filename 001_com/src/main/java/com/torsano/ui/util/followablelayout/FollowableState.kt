/*
 * Holds the open or closed state of the layout and animates between the two. open and close each
 * run a 300ms tween on swipeAnimatable. The order in which they update isOpen and swipeState keeps
 * the overlay composed for the whole animation.
 */
package com.torsano.ui.util.followablelayout

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf

/**
 * The state for the [FollowableLayout].
 *
 * @param swipeReactionType The result the swipe has over de composable.
 * @param swipeDistance The distance a swipe has for the [FollowableLayout] to fully open.
 * @param initiallyOpen Wether the layout should be open or closed when the layout is first initialized.
 */
class FollowableState(
    var swipeReactionType: SwipeReactionType,
    val swipeDistance: Float,
    initiallyOpen: Boolean
) {
    /**
     * The offset the overlay returns to when closing.
     */
    val offset = mutableFloatStateOf(0f)

    /**
     * Stores the current drag offset value.
     * Starts at -1, or at 0 when initially open, and is animated to 0 when the layout opens.
     */
    internal val swipeAnimatable = Animatable(if (initiallyOpen) 0f else -1f)

    /**
     * The current swipe result given [FollowableLayoutValue]
     */
    internal val swipeState = mutableStateOf(
        if (initiallyOpen) FollowableLayoutValue.Opened else FollowableLayoutValue.Closed
    )

    /**
     * Wether the follow layout is open.
     * Since it will remain open during the animation, the [swipeState] must be used instead.
     */
    internal val isOpen = mutableStateOf(initiallyOpen)

    /**
     * Opens the [FollowableLayout], sliding [swipeAnimatable] until it is [0].
     */
    suspend fun open() {
        // Set before animating so the overlay is composed while it slides in.
        isOpen.value = true
        swipeAnimatable.animateTo(0f, tween(300))
        // Reached only if the animation finishes, because a cancelled animateTo throws and leaves
        // swipeState unchanged.
        swipeState.value = FollowableLayoutValue.Opened
    }

    /**
     * Slides [swipeAnimatable] until the [offset] and closes the layout.
     */
    suspend fun close() {
        // The target is whatever offset holds at the moment close is called.
        swipeAnimatable.animateTo(offset.floatValue, tween(300))
        // Cleared only after the slide ends, so the overlay stays visible while closing.
        isOpen.value = false
        swipeState.value = FollowableLayoutValue.Closed
    }


}
