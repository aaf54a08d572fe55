/*
 * Looks up an instant bottom sheet by id; BottomSheetRepositoryImpl is the implementation.
 */
package com.torsano.domain.bottomsheet

import com.torsano.domain.bottomsheet.entities.BottomSheetModel

interface BottomSheetRepository {
    suspend fun fetchById(id: String): BottomSheetModel?
}
