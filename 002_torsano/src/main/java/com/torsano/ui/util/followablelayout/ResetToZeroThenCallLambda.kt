/*
 * Suspends while the offset animates to zero, then runs op; a cancelled animation throws, so op is
 * skipped.
 */
package com.torsano.ui.util.followablelayout

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal suspend fun ResetToZeroThenCallLambda(offset: Animatable<Float, AnimationVector1D>, op: () -> Unit) {
    offset.animateTo(0.0f)
    op()
}
