/*
 * Host modifier of the clip flow on tablets: the host takes focus through the requester and hands
 * key events to the focus navigator, except while the followable category panel is open.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import androidx.compose.foundation.focusable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onKeyEvent
import com.torsano.ui.util.FocusNavigator

internal class ClipFocusAction(
    private val categoryState: MutableState<Boolean>,
    private val focusRequester: FocusRequester,
    private val focusHelper: FocusNavigator?,
) : (Modifier) -> Modifier {
    override fun invoke(modifier: Modifier): Modifier {
        val keyHandler = KeyEventHandler(focusHelper)
        return modifier
            .focusRequester(focusRequester)
            .onKeyEvent { !categoryState.value && keyHandler(it) }
            .focusable()
    }
}
