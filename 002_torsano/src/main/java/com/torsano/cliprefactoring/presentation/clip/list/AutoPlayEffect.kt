/*
 * Invokes the clip tap callback for one clip, but only when auto-play applies and playback is
 * currently allowed.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import androidx.compose.runtime.State
import com.torsano.cliprefactoring.domain.model.clip.ClipModel

internal class AutoPlayEffect(
    private val autoPlay: Boolean,
    private val onClipTap: (ClipModel) -> Unit,
    private val clip: ClipModel,
    private val shouldPlayState: State<Boolean>
) {

    fun run() {
        // The state is read at call time, so a later change needs another run.
        if (autoPlay && shouldPlayState.value) {
            onClipTap(clip)
        }
    }
}
