/*
 * Disposable-effect body that switches off the light-status-bar appearance while the sheet is
 * visible. It records the flag's previous value in a shared reference before clearing it. It
 * always returns a LightStatusBarsRestorer over that same reference and controller, so disposing
 * the effect puts the recorded value back.
 */
package com.torsano.ui.bottomsheet

import android.view.View
import android.view.Window
import androidx.compose.material3.SheetState
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.core.view.WindowCompat
import kotlin.jvm.internal.Ref

internal class LightStatusBarsEffect(
    private val window: Window,
    private val view: View,
    private val sheetState: SheetState,
    private val savedLightStatus: Ref.ObjectRef<Boolean?>
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(disposableEffectScope: DisposableEffectScope): DisposableEffectResult {
        val insetsController = WindowCompat.getInsetsController(window, view)
        // When the sheet is not visible, nothing is recorded or changed here.
        if (sheetState.isVisible) {
            savedLightStatus.element = insetsController.isAppearanceLightStatusBars
            insetsController.isAppearanceLightStatusBars = false
        }
        return LightStatusBarsRestorer(savedLightStatus, insetsController)
    }
}
