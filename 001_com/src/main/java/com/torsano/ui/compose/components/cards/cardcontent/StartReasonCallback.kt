/*
 * Forwards a start reason to whatever lambda the State holds at call time, so recompositions can
 * swap the target.
 */
package com.torsano.ui.compose.components.cards.cardcontent

import androidx.compose.runtime.State
import com.torsano.domain.entities.VideoStartReason

private class StartReasonCallback(
    private val reasonCallback: State<(VideoStartReason) -> Unit>,
) {
    operator fun invoke(videoStartReason: VideoStartReason) {
        reasonCallback.value.invoke(videoStartReason)
    }
}
