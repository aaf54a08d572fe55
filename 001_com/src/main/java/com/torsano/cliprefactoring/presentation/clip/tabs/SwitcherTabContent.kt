/*
 * Draws one switcher tab label for a given text style, taking the style as an argument so it can
 * run as the content of the row's crossfade. The label, theme, handlers and caller flags are fixed
 * when the object is built.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.ui.geometry.Rect
import com.torsano.domain.entities.theme.builders.UiTheme

class SwitcherTabContent(
    private val label: String,
    private val theme: UiTheme.Theme,
    private val interactionSource: MutableInteractionSource,
    private val onClick: () -> Unit,
    private val onSelected: (Rect) -> Unit,
    private val changedFlags: Int,
) : (TabTextStyle, Composer, Int) -> Unit {

    override fun invoke(currentTabTextStyle: TabTextStyle, composer: Composer, changed: Int) {
        var dirty = changed
        // When the bits under 14 are clear, asks the composer whether the style changed and
        // records 4 if it did or 2 if not.
        if ((changed and 14) == 0) {
            dirty = dirty or if (composer.changed(currentTabTextStyle)) 4 else 2
        }
        // Skips only when the masked bits equal 18 and the composer allows skipping; with changed
        // 0 and an unchanged style, dirty is 2, 2 and 91 is 2, so the label is drawn.
        if ((dirty and 91) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Moves the style bits from dirty up by six places into the 896 slot, so a dirty of 4
            // contributes 256.
            SwitcherTabLabel(label, theme, currentTabTextStyle, interactionSource, onClick, onSelected, composer, changedFlags and 14 or 3072 or (changedFlags shr 6 and 112) or (dirty shl 6 and 896) or (changedFlags shr 9 and 57344) or (changedFlags shr 9 and 458752))
        }
    }
}
