/*
 * Restores the status bar icon appearance when a Compose DisposableEffect is disposed, writing
 * back a value that was recorded in a shared reference.
 */
package com.torsano.ui.bottomsheet

import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowInsetsControllerCompat
import kotlin.jvm.internal.Ref

class StatusBarAppearanceRestorer(
    private val previousAppearance: Ref.ObjectRef<Boolean?>,
    private val insetsController: WindowInsetsControllerCompat,
) : DisposableEffectResult {
    override fun dispose() {
        // A null element means no appearance was recorded, so the status bar is left untouched.
        previousAppearance.element?.let {
            insetsController.isAppearanceLightStatusBars = it
        }
    }
}
