/*
 * Disposable effect body that returns a ViewLifecycleObserver for the view, whose dispose runs
 * when the effect leaves composition.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import android.view.View
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

class ViewDisposableEffect(
    private val view: View
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(effectScope: DisposableEffectScope): DisposableEffectResult {
        return ViewLifecycleObserver(view)
    }
}
