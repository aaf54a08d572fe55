/*
 * Supplies ClipActivity's view model. The activity builds this factory with its instructions and
 * viewed-clip use cases, preference storage and logger, and the viewModels delegate calls create
 * when the view model is first needed.
 */
package com.torsano.cliprefactoring.presentation.clip

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torsano.cliprefactoring.domain.usecase.clip.ClipInstructionsUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.GetReadClipIdsUseCase
import com.torsano.data.platform.BaseLogger
import com.torsano.data.storage.StorageSource

internal class ClipViewModelFactory(
    val clipResolveInstructionsUseCase: ClipInstructionsUseCase,
    val clipGetViewedClipIdsUseCase: GetReadClipIdsUseCase,
    val preferenceService: StorageSource,
    val loggingService: BaseLogger
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Every call builds a ClipInstructionsViewModel from the held dependencies, whatever class
        // is asked for. The unchecked cast holds because ClipActivity requests only that type.
        return ClipInstructionsViewModel(
            clipResolveInstructionsUseCase = clipResolveInstructionsUseCase,
            clipGetViewedClipIdsUseCase = clipGetViewedClipIdsUseCase,
            preferenceService = preferenceService,
            loggingService = loggingService
        ) as T
    }
}
