/*
 * The clip activity's screen: the clips navigation host built from the start args (reporting the feed's result to
 * the opener), with the clip instructions drawn over it while the instructions view model holds
 * ClipInstructionsState. The last variant is kept so the overlay still has content while its exit animation runs.
 */
package com.torsano.cliprefactoring.presentation.clip

import android.os.ResultReceiver
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.core.content.IntentCompat
import androidx.core.os.bundleOf
import com.torsano.cliprefactoring.domain.usecase.clip.InstructionsVariant
import com.torsano.cliprefactoring.presentation.clip.navigation.ClipNavHost
import com.torsano.domain.entities.theme.builders.UiTheme

internal class ClipScreenContent(
    private val clipActivity: ClipActivity,
    private val args: ClipActivityStartArgs,
    private val defaultTheme: UiTheme.Theme,
) {
    @Composable
    fun composeClipScreen() {
        val screenState = clipActivity.viewModel.state.collectAsState()
        val variantState = remember { mutableStateOf<InstructionsVariant?>(null) }
        val current = screenState.value
        if (current is ClipInstructionsState) variantState.value = current.variant

        Box(modifier = Modifier.fillMaxSize().background(Color.Black).safeDrawingPadding()) {
            @Suppress("UNCHECKED_CAST")
            ClipNavHost(
                collectionId = args.collectionId,
                clipId = args.clipId,
                useExternalId = args.useExternalId,
                clipSearchInput = args.searchInput,
                categoryId = args.initialCategory,
                openedReason = args.openedReason,
                uiTheme = defaultTheme,
                listViewStyle = args.defaultUiStyle,
                shouldRequestFocus = true,
                showCommentsByDefault = false,
                analyticsParameters = args.analyticsContext as Map<String, Any>?,
                adConfiguration = args.adConfiguration,
                // The feed's result (loaded or its error) goes back to the opener's receiver as code 1002.
                onClickToOpenFullscreen = { event ->
                    IntentCompat.getParcelableExtra(clipActivity.intent, "ARG_RESULT_RECEIVER", ResultReceiver::class.java)
                        ?.send(1002, bundleOf("media_loading_event_listener" to event))
                },
            )
            AnimatedVisibility(visible = current is ClipInstructionsState) {
                with(ClipAnimatedContent(variantState, defaultTheme, clipActivity, screenState)) {
                    Content()
                }
            }
        }
    }
}
