/*
 * Coroutine effect that calls onBitmapReady only when the visible state is true and a bitmap
 * exists; a null bitmap or hidden clip does nothing.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class BitmapCaptureEffect(
    private val bitmap: Bitmap?,
    private val onBitmapReady: () -> Unit,
    private val visibleState: MutableState<Boolean>
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        if (visibleState.value && bitmap != null) onBitmapReady()
    }
}
