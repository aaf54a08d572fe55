/*
 * Draws the clip instructions screen inside an animated-visibility block, but only while the
 * variant state holds a value; when it is null, nothing is drawn. It passes the theme, the
 * variant, whether the screen state is ClipInstructionsState, and two callbacks bound to the
 * activity's view model.
 */
package com.torsano.cliprefactoring.presentation.clip

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.torsano.cliprefactoring.domain.usecase.clip.InstructionsVariant
import com.torsano.domain.entities.theme.builders.UiTheme

internal class ClipAnimatedContent(
    private val variantState: MutableState<InstructionsVariant?>,
    private val theme: UiTheme.Theme,
    private val activity: ClipActivity,
    private val screenState: State<ClipState>,
) {
    @Composable
    fun AnimatedVisibilityScope.Content() {
        // Reading both states during composition makes this block recompose whenever either one
        // changes.
        val local = variantState.value
        if (local != null) {
            val vm = activity.viewModel
            // Because remember is keyed on the view model, the same callback objects are reused
            // across recompositions and are rebuilt only when activity.viewModel is a different
            // instance.
            val onStarted = remember(vm) { OnInstructionsStartedRef(vm) }
            val onDismissed = remember(vm) { OnInstructionsDismissedRef(vm) }
            ClipInstructionsScreen(
                theme,
                local,
                screenState.value is ClipInstructionsState,
                onStarted,
                onDismissed,
            )
        }
    }
}
