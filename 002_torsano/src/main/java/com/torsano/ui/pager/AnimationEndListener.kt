/*
 * Adapts Animator.AnimatorListener to a single callback that runs when an animation ends.
 */
package com.torsano.ui.pager

import android.animation.Animator

/**
 * Animator listener that runs the given callback when the animation ends
 */
class AnimationEndListener(private val onEnd: () -> Unit) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        // Intentionally empty
    }

    /**
     * Animator also calls onAnimationEnd after onAnimationCancel, so onEnd runs for cancelled
     * animations too.
     */
    override fun onAnimationEnd(animation: Animator) {
        onEnd()
    }

    override fun onAnimationCancel(animation: Animator) {
        // Intentionally empty
    }

    override fun onAnimationRepeat(animation: Animator) {
        // Intentionally empty
    }
}
