/*
 * Stores the detent the sheet currently maps to in the shared reference, or defaultExpansion when
 * toSheetHeight gives null. While the sheet is Hidden, it returns early and leaves the reference
 * untouched.
 */
package com.torsano.ui.bottomsheet

import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import kotlin.jvm.internal.Ref

internal suspend fun SheetTargetResolver(
    sheetState: SheetState,
    targetRef: Ref.ObjectRef<SheetDetent?>,
    defaultExpansion: SheetDetent
) {
    sheetState.run {
        targetRef.element =
            if (currentValue == SheetValue.Hidden) return
            else toSheetHeight()
                ?: defaultExpansion
    }
}
