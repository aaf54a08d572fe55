/*
 * Compose content for the TV clip activity. It renders ClipsTvScreen on a black background with
 * the launch arguments and clip key, and reports each newly shown clip back to the activity.
 */
package com.torsano.ui.tv

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.clip.ClipModel

class ClipTvContentLambda(
    private val startArgs: ClipTvActivityStartArgs,
    private val clipKey: ClipKey,
    private val activity: ClipTvActivity
) {

    @Composable
    fun renderContent() {
        ClipsTvScreen(
            Modifier.background(Color.Black),
            startArgs.collectionId,
            startArgs.clipId,
            clipKey,
            startArgs.analyticsContext,
            { newClip -> Companion.updateCurrentClip(activity, newClip) }
        )
    }

    companion object {
        /**
         * Only the clip's id is kept; the activity sends the latest one to its launcher in
         * onDestroy.
         */
        private fun updateCurrentClip(activity: ClipTvActivity, clip: ClipModel) {
            activity.currentClipId = clip.id
        }
    }
}
