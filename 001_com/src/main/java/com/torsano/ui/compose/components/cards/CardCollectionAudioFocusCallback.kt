/*
 * When called with a foreground flag, it does nothing unless focus management is on. In the
 * foreground it abandons audio focus; otherwise it clears the shared focusRequested flag through
 * setCardCollectionFlag.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.runtime.MutableState

@Suppress("FunctionNaming")
internal class CardCollectionAudioFocusCallback(
    private val shouldManageFocus: Boolean,
    private val audioFocusManager: CardAudioFocusManager,
    private val focusRequested: MutableState<Boolean>,
) : (Boolean) -> Unit {
    @Suppress("FunctionNaming")
    override fun invoke(isInForeground: Boolean) {
        if (!shouldManageFocus) return

        if (isInForeground) {
            audioFocusManager.abandonAudioFocus()
        } else {
            focusRequested.setCardCollectionFlag(false)
        }
    }
}
