/*
 * Dispose result that writes the light-status-bar flag held in the shared reference back to the
 * controller; a null reference leaves the flag unchanged.
 */
package com.torsano.ui.bottomsheet

import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowInsetsControllerCompat
import kotlin.jvm.internal.Ref

internal class LightStatusBarsRestorer(
    private val statusBarRef: Ref.ObjectRef<Boolean?>,
    private val insetsController: WindowInsetsControllerCompat
) : DisposableEffectResult {
    override fun dispose() {
        statusBarRef.element?.let { insetsController.isAppearanceLightStatusBars = it }
    }
}
