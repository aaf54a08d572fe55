/*
 * Holds the clip screen's instruction state as a read-only flow that starts at Loading. It turns
 * an instructions lookup for a clip into either Ready or a visible-instructions state that carries
 * the variant. A failed lookup is logged as a warning and falls back to Ready.
 */
package com.torsano.cliprefactoring.presentation.clip

import androidx.lifecycle.ViewModel
import com.torsano.cliprefactoring.domain.usecase.clip.ClipInstructionsUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.GetReadClipIdsUseCase
import com.torsano.cliprefactoring.domain.usecase.clip.Show
import com.torsano.data.platform.BaseLogger
import com.torsano.data.storage.StorageSource
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class ClipInstructionsViewModel(
    private val clipResolveInstructionsUseCase: ClipInstructionsUseCase,
    val clipGetViewedClipIdsUseCase: GetReadClipIdsUseCase,
    val preferenceService: StorageSource,
    private val loggingService: BaseLogger,
) : ViewModel() {
    val instructionsState = MutableStateFlow<ClipState>(ClipLoadingState.INSTANCE)
    val state: StateFlow<ClipState> = instructionsState.asStateFlow()
    var instructionsRequested = false

    /**
     * The start button and a back press both close the instructions; the seen flag was already
     * stored when they were resolved.
     */
    fun onInstructionsStarted() {
        instructionsState.value = ClipReadyState.INSTANCE
    }

    fun onInstructionsDismissed() {
        instructionsState.value = ClipReadyState.INSTANCE
    }

    /**
     * When resolved is false, the use case is never called and Ready comes back at once.
     */
    suspend fun resolveClipInstructions(clipId: String, resolved: Boolean): ClipState {
        if (!resolved) return ClipReadyState.INSTANCE
        return try {
            // A ClipUseCaseSingleton result means there is nothing to show, so the state is Ready.
            // A ClipShow result passes its variant into InstructionsVisible.
            when (val resolution = clipResolveInstructionsUseCase.getInstructions(clipId)) {
                is Show -> ClipInstructionsState(resolution.variant)
                else -> ClipReadyState.INSTANCE
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // The exception is logged and swallowed, so callers get Ready instead of an error.
            loggingService.logW("Failed to resolve clip instructions state", e, "ClipActivityViewModel")
            ClipReadyState.INSTANCE
        }
    }
}
