/*
 * Builds the clips state inside composition and gives composables a playback flow even when no
 * state exists.
 */
@file:JvmName("StorytellerEmbeddedClipsStateKt")

package com.torsano.ui.compose.embedded

import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.torsano.Storyteller
import com.torsano.domain.entities.theme.builders.UiTheme
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Creates and remembers a [StorytellerEmbeddedClipsState].
 *
 * @param collectionId the collection Id of the clips to show.
 * @param clipId defaults to null, if set, when the clips opens, the given clipId will be displayed
 */
@Keep
@Composable
fun rememberStorytellerEmbeddedClipsState(
    collectionId: String,
    topLevelBack: Boolean,
    clipId: String? = null,
    initialCategory: String? = null,
    reason: Storyteller.StorytellerClipsOpenReason? = null,
    theme: UiTheme? = null,
    context: Map<String, String>? = null,
    adConfig: Storyteller.StorytellerClipsAdConfiguration = Storyteller.StorytellerClipsAdConfiguration(false, false)
): StorytellerEmbeddedClipsState =
    remember(collectionId, topLevelBack, clipId, initialCategory, reason, adConfig) {
        // The state is rebuilt only when collectionId, topLevelBack, clipId, initialCategory,
        // reason or adConfig change, so a new theme or context alone keeps the old instance with
        // its old values. A null reason, or any reason other than DEEPLINK, gives
        // isOpenedReasonDeeplink false.
        StorytellerEmbeddedClipsState(
            collectionId = collectionId,
            topLevelBack = topLevelBack,
            clipId = clipId,
            initialCategory = initialCategory,
            isOpenedReasonDeeplink = reason === Storyteller.StorytellerClipsOpenReason.DEEPLINK,
            clipsTheme = theme,
            context = context,
            adConfiguration = adConfig
        )
    }

/**
 * A [StateFlow] that indicates whether clips should be played.
 * If the [StorytellerEmbeddedClipsState] is not provided, it defaults to `true`.
 *
 * @receiver The [StorytellerEmbeddedClipsState] instance.
 * @return A [StateFlow] indicating if clips should be played.
 */
@Composable
fun StorytellerEmbeddedClipsState?.shouldPlayState(): StateFlow<Boolean> {
    // With a null receiver each call makes a new flow that stays true and is never updated, so
    // callers get a steady play signal but no way to pause it.
    return this?.shouldPlayState ?: MutableStateFlow(true)
}
