/*
 * Serves as a DisposableEffect body bound to one clip and one callback; every call ignores the
 * effect scope and returns a fresh ClipEffectHandle built from those two captured values.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

import com.torsano.cliprefactoring.domain.model.clip.ClipModel

/**
 * DisposableEffect body that returns the handle for the given clip and callback.
 */
internal class ClipEffectLambda(
    private val callback: (ClipModel) -> Unit,
    private val clip: ClipModel
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return ClipEffectHandle(callback, clip)
    }
}
