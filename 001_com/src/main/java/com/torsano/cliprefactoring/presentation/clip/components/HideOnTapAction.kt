/*
 * Works as an Activity callback that clears a shared dragging flag, writing to it only when it is
 * currently true.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import android.app.Activity
import androidx.compose.runtime.MutableState

internal class HideOnTapAction(
    private val isDragging: MutableState<Boolean>,
) : (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        if (isDragging.value) {
            isDragging.value = false
        }
    }
}
