/*
 * Runs a FocusableClickable's click action wherever a plain function call is expected.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.ui.util.FocusableClickable

class InvokeCallbackHolder(private val callbackHolder: FocusableClickable) {
    operator fun invoke() {
        callbackHolder.onClick()
    }
}
