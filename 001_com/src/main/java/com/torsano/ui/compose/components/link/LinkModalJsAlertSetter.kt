/*
 * Writes the given JsAlertState, or null to clear it, into the shared alert state, replacing
 * whatever was there.
 */
package com.torsano.ui.compose.components.link

import androidx.compose.runtime.MutableState

internal class LinkModalJsAlertSetter(
    private val jsAlertState: MutableState<JsAlertState?>,
) : (com.torsano.ui.compose.components.link.JsAlertState?) -> Unit {
    override fun invoke(alertState: JsAlertState?) {
        jsAlertState.value = alertState
    }
}
