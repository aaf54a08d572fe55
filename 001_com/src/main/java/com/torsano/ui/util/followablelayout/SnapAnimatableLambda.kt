/*
 * A reusable suspend function object that snaps the given animatable straight to a fixed offset,
 * ignoring the scope it receives.
 */
package com.torsano.ui.util.followablelayout

import androidx.compose.animation.core.Animatable
import kotlinx.coroutines.CoroutineScope

internal class SnapAnimatableLambda(
    private val animatable: Animatable<Float, *>,
    private val offset: Float
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = animatable.snapTo(offset)
}
