/*
 * Keeps a private BottomSheetRepository and declares no methods using it.
 */
package com.torsano.domain.usecases.bottomsheet

import com.torsano.domain.bottomsheet.BottomSheetRepository

class BottomSheetRepositoryUseCase(
    val repository: BottomSheetRepository,
)
