/*
 * How tall a bottom sheet opens: half the screen or all of it. The server sends a size number
 * that BottomSheetStateMapper turns into one of these (50 is HALF, anything else FULL).
 */
package com.torsano.ui.bottomsheet

import kotlinx.serialization.Serializable

@Serializable
enum class SheetHeight {
    HALF,
    FULL;

    companion object {
        fun from(size: Int?): SheetHeight? = BottomSheetStateMapper.toSheetState(size)

        fun toSheetState(size: Int?): SheetHeight? = BottomSheetStateMapper.toSheetState(size)
    }

    /** The size number the server and the analytics use: 50 for HALF, 100 for FULL. */
    fun toPercent(): Int = if (this == HALF) 50 else 100
}
