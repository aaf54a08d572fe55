package com.torsano.ui.pager.components.playerActions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.cache
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import com.torsano.ui.util.PressableClick

/**
 * Composed factory of the debounced clickable modifier: remembers the last click
 * time and an interaction source, and builds a clickable without indication.
 */
internal class DebounceClickableComposedFactory(
    private val role: Role,
    private val onClick: PressableClick
) : (Modifier, Composer, Int) -> Modifier {
    /**
     * Builds the debounced clickable inside a replace group so the cached values keep their slots
     * across recompositions.
     */
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        composer.startReplaceGroup(-230659036)
        // Passing false means the cached value is never invalidated, so the last click time of
        // zero persists between recompositions and ThrottledClick can compare against it.
        val lastClickTime = composer.cache(false) { mutableLongStateOf(0L) }
        val interactionSource = composer.cache(false) { MutableInteractionSource() }

        // Indication is null, so no ripple is drawn, and clicks are wrapped in ThrottledClick
        // together with the shared last click time.
        val clickableModifier = Modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = true,
            role = role,
            onClick = ThrottledClick(lastClickTime, onClick)
        )
        // Ends the group opened above; both calls must stay paired or composition fails.
        composer.endReplaceGroup()
        return clickableModifier
    }
}
