/*
 * Composable entry point that fills a black, top-start-aligned box with a ClipNavHost built from
 * the given state object, which is also handed over as its host state.
 */
package com.torsano.ui.compose.embedded

import androidx.annotation.Keep
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.torsano.cliprefactoring.presentation.clip.navigation.ClipNavHost
import com.torsano.domain.entities.OpenedReason

@Keep
@Composable
public fun StorytellerEmbeddedClips(
    state: StorytellerEmbeddedClipsState,
    modifier: Modifier = Modifier
) {
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = modifier.background(Color.Black)
    ) {
        // When any of these five state values changes, Compose drops this keyed group and creates
        // a new ClipNavHost with fresh remembered state instead of reusing the old one.
        key(
            state.collectionId,
            state.topLevelBack,
            state.clipId,
            state.initialCategory,
            state.isOpenedReasonDeeplink
        ) {
            // A null clipId becomes an empty string, the deeplink flag picks the opened reason,
            // and the host is always embedded and never inside a switcher.
            ClipNavHost(
                collectionId = state.collectionId,
                clipId = state.clipId.orEmpty(),
                hostState = state,
                openedReason = if (state.isOpenedReasonDeeplink) OpenedReason.DEEPLINK else OpenedReason.EMBEDDED_CLIPS_OPEN,
                isEmbedded = true,
                isInsideSwitcher = false,
                context = state.context
            )
        }
    }
}
