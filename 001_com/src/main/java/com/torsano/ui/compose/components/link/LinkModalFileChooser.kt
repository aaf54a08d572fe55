/*
 * Stores a file chooser callback in shared state so a later step can deliver the chosen URIs to
 * it.
 */
package com.torsano.ui.compose.components.link

import android.net.Uri
import android.webkit.ValueCallback
import androidx.compose.runtime.MutableState

internal class LinkModalFileChooser(
    private val fileChooserState: MutableState<ValueCallback<Array<Uri>>?>,
) : (ValueCallback<Array<Uri>>?) -> Unit {
    override fun invoke(callback: ValueCallback<Array<Uri>>?) {
        // Any earlier callback is overwritten without being invoked, and null clears it.
        fileChooserState.value = callback
    }
}
