/*
 * Serves as a DisposableEffect body: on start it registers the clickable with the focus
 * controller, if one exists, and hands back a CaptionClickableLambda built from the same pair.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.torsano.ui.util.FocusController
import com.torsano.ui.util.FocusableClickable

class DisposableEffectLambda(
    private val key: FocusController?,
    private val findViewTreeLifecycleOwner: FocusableClickable,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(disposableEffectScope: DisposableEffectScope): DisposableEffectResult {
        key?.addItem(findViewTreeLifecycleOwner)
        // Compose calls this result's dispose when the effect leaves composition or its keys
        // change.
        return CaptionClickableLambda(
            key = key,
            findViewTreeLifecycleOwner = findViewTreeLifecycleOwner,
        )
    }
}
