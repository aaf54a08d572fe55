/*
 * Creates one subtitle click handler per call site and keeps it registered with a focus controller
 * while it stays in the composition.
 */
package com.torsano.ui.pager.components.playerActions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember

import com.torsano.ui.util.FocusController
import com.torsano.ui.util.FocusableClickable

@Composable
internal fun rememberSubtitleFocusableClickable(
    focusController: FocusController?,
    item: SubtitleAction,
) : FocusableClickable
{
    val subtitleHandler = remember {
        FocusableClickable(onClick = { item.onClick() })
    }

    // Keep the handler pointing at the latest click callback of the action
    SideEffect {
        subtitleHandler.onClick = item.onClick
    }

    // If the controller changes, the handler leaves the old controller and joins the new one. With
    // a null controller, nothing is registered.
    DisposableEffect(focusController, subtitleHandler) {
        focusController?.addItem(subtitleHandler)
        onDispose {
            focusController?.removeItem(subtitleHandler)
        }
    }
    return subtitleHandler
}
