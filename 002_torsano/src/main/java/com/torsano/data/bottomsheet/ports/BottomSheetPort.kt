package com.torsano.data.bottomsheet.ports

import com.torsano.remote.dtos.BottomSheetDto

// Source of bottom sheets for the repository; null when the server sent none.
internal interface BottomSheetPort {
    suspend fun getBottomSheet(id: String): BottomSheetDto?
}
