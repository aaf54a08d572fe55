/*
 * Builds a modifier transform that copies an element's visibility callback into a checked state
 * and into the focus settings' enabled flag, and draws a white 2dp border only while those
 * settings report focus.
 */
package com.torsano.ui.customviews

import androidx.compose.foundation.border
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.torsano.ui.common.onVisibilityChanged
import com.torsano.ui.util.FocusableClickable

internal class ConditionalBorderLambda(
    private val settings: FocusableClickable,
    private val checkedState: MutableState<Boolean>
) : (Modifier) -> Modifier {
    override fun invoke(modifier: Modifier): Modifier {
        return modifier
            .onVisibilityChanged {
                // Both flags always take the same value, so they change together on every
                // callback.
                checkedState.value = it
                settings.enabled = it
            }
            .border(2.dp, if (settings.focused.value) Color.White else Color.Transparent)
    }
}
