/*
 * Makes the incoming modifier clickable with no indication and no role, so taps run the given
 * action without a ripple. The interaction source and the action lambda are remembered across
 * recompositions.
 */
package com.torsano.ui.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * Makes the modifier clickable without the default ripple effect.
 */
class NoRippleClickable(
    private val onClick: () -> Unit,
) : (Modifier, Composer, Int) -> Modifier {
    override fun invoke(
        modifier: Modifier,
        composer: Composer,
        @Suppress("UNUSED_PARAMETER") compositionFlags: Int,
    ): Modifier = modifier.composed {
        val interactionSource = remember { MutableInteractionSource() }
        // Keyed on onClick, so clickable keeps a stable lambda while a changed action still takes
        // effect.
        val action = remember(onClick) { { runAction(onClick) } }
        this.clickable(
            interactionSource = interactionSource,
            indication = null, // Removal of ripple
            enabled = true,
            onClickLabel = null,
            role = null,
            onClick = action
        )
    }

    private fun runAction(onClick: () -> Unit) {
        onClick()
    }
}
