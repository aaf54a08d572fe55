/*
 * Builds a modifier that runs the handler's click when the D-pad center key is pressed, starting
 * from the empty Modifier so it carries no other elements.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.ui.Modifier
import com.torsano.ui.util.FocusableClickable
import com.torsano.ui.util.KeyEventModifiers

class ClickableModifierProvider(
    private val clickHandler: FocusableClickable
): Function0<Modifier> {
    override fun invoke(): Modifier = KeyEventModifiers.withDpadHandlers(
        baseModifier = Modifier,
        onDpadCenterClick = ClickActionLambda(clickHandler)
    )
}
