/*
 * Builds a clickable modifier with no indication whose clicks go through DebouncedClickAction. Two
 * values are kept across recompositions in one replaceable group: a long state holding the last
 * accepted click time and the interaction source. Both are created only when the composer has
 * nothing remembered yet.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import com.torsano.ui.util.FocusableClickable

class DebounceClickableModifier(
    private val role: Role,
    private val clickCallback: FocusableClickable
) : (Modifier, Composer, Int) -> Modifier {
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        // The two rememberedValue reads rely on this fixed order inside the group, which must be
        // closed by endReplaceableGroup before returning.
        composer.startReplaceableGroup(-230659036)
        // Remembered across recompositions: time of the last accepted click.
        var lastClickTime = composer.rememberedValue()
        if (lastClickTime === Composer.Empty) {
            lastClickTime = mutableLongStateOf(0L)
            composer.updateRememberedValue(lastClickTime)
        }
        var interactionSource = composer.rememberedValue()
        if (interactionSource === Composer.Empty) {
            interactionSource = MutableInteractionSource()
            composer.updateRememberedValue(interactionSource)
        }

        // Because lastClickTime is remembered, the one-second window survives recomposition even
        // though a new DebouncedClickAction is created each time.
        val result = Modifier.clickable(
            interactionSource = interactionSource as MutableInteractionSource,
            indication = null,
            enabled = true,
            onClickLabel = null,
            role = role,
            onClick = DebouncedClickAction(lastClickTime as MutableLongState, clickCallback)
        )
        composer.endReplaceableGroup()
        return result
    }
}
