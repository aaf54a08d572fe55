/*
 * A suspend function object that jumps the animatable to its stored offset without animation; the
 * scope argument goes unused.
 */
package com.torsano.ui.util.followablelayout

import androidx.compose.animation.core.Animatable
import kotlinx.coroutines.CoroutineScope

internal class SnapAnimatableAltLambda(
    private val animatable: Animatable<Float, *>,
    private val offset: Float
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = animatable.snapTo(offset)
}
