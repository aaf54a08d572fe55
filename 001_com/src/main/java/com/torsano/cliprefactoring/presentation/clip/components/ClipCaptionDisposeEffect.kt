/*
 * Registers a focusable caption item with an optional focus controller when a DisposableEffect
 * starts, and hands back the disposal handle built from the same pair.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.torsano.ui.util.FocusController
import com.torsano.ui.util.FocusableClickable

class ClipCaptionDisposeEffect(
    private val registry: FocusController?,
    private val callback: FocusableClickable,
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // A null controller skips registration, but a handle is still returned with that null
        // controller.
        registry?.addItem(callback)
        return ClipCaptionDisposableHandle(registry, callback)
    }
}
