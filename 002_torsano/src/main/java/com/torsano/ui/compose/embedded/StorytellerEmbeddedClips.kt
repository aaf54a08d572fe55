/*
 * Renders embedded clips in Compose by placing a ClipNavHost, built from the given state, inside a
 * black box. The current lifecycle state is observed, and playback is owned only while the screen
 * is resumed. The host is rebuilt from scratch whenever one of the state's key fields changes.
 */
package com.torsano.ui.compose.embedded

import androidx.annotation.Keep
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.torsano.cliprefactoring.presentation.clip.navigation.ClipNavHost
import com.torsano.domain.entities.OpenedReason

/**
 * Embedded Clips Compose implementation
 *
 * @param state the state of the embedded clips
 * @param modifier the Modifier to be applied to the embedded clips.
 * */
@Keep
@Composable
public fun StorytellerEmbeddedClips(
    state: StorytellerEmbeddedClipsState,
    modifier: Modifier = Modifier,
) {
    // Collected as state so that each lifecycle change recomposes the host with an updated
    // ownPlayback flag.
    val lifecycleState by LocalLifecycleOwner.current.lifecycle.currentStateFlow.collectAsStateWithLifecycle()

    Box(
        modifier =
        modifier.background(Color.Black),
        contentAlignment = Alignment.TopStart,
    ) {
        // Changing any of these values discards the current ClipNavHost and its remembered state
        // and builds a new one; for example, a new clipId starts the host fresh.
        key(
            state.collectionId,
            state.topLevelBack,
            state.clipId,
            state.initialCategory,
            state.isOpenedReasonDeeplink,
        ) {
            // A null clipId is passed on as an empty string, and the deeplink flag switches the
            // opened reason from EMBEDDED_CLIPS_OPEN to DEEPLINK.
            ClipNavHost(
                collectionId = state.collectionId,
                clipId = state.clipId ?: "",
                openedReason = if (state.isOpenedReasonDeeplink) OpenedReason.DEEPLINK else OpenedReason.EMBEDDED_CLIPS_OPEN,
                embeddedState = state,
                shouldRequestFocus = true,
                showCommentsByDefault = false,
                analyticsParameters = state.context,
            )
        }
    }
}

/**
 * Returns true only for RESUMED, since it is the highest lifecycle state; STARTED, CREATED,
 * INITIALIZED or DESTROYED all give false.
 */
internal fun shouldOwnEmbeddedClipsPlayback(lifecycleState: Lifecycle.State): Boolean =
    lifecycleState.isAtLeast(Lifecycle.State.RESUMED)
