/*
 * Holds every argument of a ClipLayout call and is itself a composable function, so the call can
 * be stored or passed as a plain composable lambda and run later. Invoking it forwards the stored
 * values unchanged.
 */
package com.torsano.ui.common.clip

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.torsano.data.settings.theme.ClipPlaybackMode
import com.torsano.domain.entities.theme.builders.StorytellerClipsProgressBarPosition

internal class ClipContentComposable(
    private val topContent: @Composable () -> Unit,
    private val middleContent: @Composable () -> Unit,
    private val bottomContent: @Composable () -> Unit,
    private val headerSlot: (@Composable () -> Unit)?,
    private val footerSlot: (@Composable () -> Unit)?,
    private val overlaySlot: (@Composable () -> Unit)?,
    private val onStateChange: (Boolean) -> Unit,
    private val isFixed: Boolean,
    private val isClipped: Boolean,
    private val hasProgress: Boolean,
    private val isModal: Boolean,
    private val barPosition: StorytellerClipsProgressBarPosition,
    private val anchor: ClipPlaybackMode,
    private val isAnchoredFlag: Boolean,
    private val bottomGap: Dp,
    private val trackState: ClipPadding,
    private val modifier: Modifier,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Arguments go by position, so this order must match ClipLayout's parameters; swapping two
        // values of the same type, such as isFixed and isClipped, would still compile.
        ClipLayout(
            topContent,
            middleContent,
            bottomContent,
            headerSlot,
            footerSlot,
            overlaySlot,
            onStateChange,
            isFixed,
            isClipped,
            hasProgress,
            isModal,
            barPosition,
            anchor,
            isAnchoredFlag,
            bottomGap,
            trackState,
            modifier
        )
    }
}
