/*
 * Registers a caption item with an optional focus controller when a DisposableEffect starts, and
 * returns a CaptionDisposableHandle holding the same controller and item.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.torsano.ui.util.FocusController
import com.torsano.ui.util.FocusableClickable

class ClipCaptionDisposeEffectAlt(
    private val registry: FocusController?,
    private val callback: FocusableClickable,
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // With no controller, nothing is added, and the returned handle carries the null
        // controller.
        registry?.addItem(callback)
        return CaptionDisposableHandle(registry, callback)
    }
}
