/*
 * When run, this coroutine block passes ClipModel's empty companion value to the callback only if
 * resetClip is true; with false it returns without effect.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import kotlinx.coroutines.CoroutineScope

internal class EmptyClipNotifier(
    private val resetClip: Boolean,
    private val onClip: (ClipModel) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (resetClip) onClip(ClipModel.Companion.empty)
    }
}
