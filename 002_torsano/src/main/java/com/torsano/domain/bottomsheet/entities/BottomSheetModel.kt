package com.torsano.domain.bottomsheet.entities

import com.torsano.ui.bottomsheet.SheetHeight

/**
 * Represents all the information needed to open a bottom sheet modal.
 */
data class BottomSheetModel(
    val url: String,
    val id: String?,
    val title: String?,
    val sheetHeight: SheetHeight,
)
