/*
 * Holds the pager's shared observable state. Each private mutable flow is exposed only as a
 * read-only view, so outside code can observe it but not emit to it.
 */
package com.torsano.ui.pager.delegates

import com.torsano.ui.common.HistoryTransform
import com.torsano.ui.compose.embedded.EmbeddedClipsPageType
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.runningFold

class PagerStateFlows {
    companion object

    private val _mediationState = MutableStateFlow<MediationState<*, *>?>(null)
    internal val mediationStateFlow = _mediationState.asStateFlow()

    private val _mediationSelection = MutableStateFlow(null)
    /**
     * runningFold first emits null, then folds each selection into an accumulated value through
     * HistoryTransform.
     */
    internal val mediationSelectFlow =
        _mediationSelection
            .runningFold(null, HistoryTransform(null))

    private val _isViewInitializedFlow = MutableStateFlow(false)
    internal val isViewInitializedFlow = _isViewInitializedFlow.asStateFlow()

    private val _sliderHasFocus = MutableStateFlow(false)
    internal val sliderHasFocus = _sliderHasFocus.asStateFlow()

    /**
     * Starts in the ForYou mode with its flag set to true.
     */
    private val _modeFlow = MutableStateFlow<EmbeddedClipsPageType>(EmbeddedClipsPageType.ForYou(true))
    internal val modeFlow = _modeFlow.asStateFlow()

    private val _playbackSpeed = MutableStateFlow(0f)
    internal val playbackSpeed = _playbackSpeed.asStateFlow()

    private val _filterId = MutableStateFlow<String?>(null)
    internal val filterId = _filterId.asStateFlow()

    /**
     * With no replay or buffer, emit suspends until every current subscriber takes the value, and
     * values sent while there are no subscribers are lost.
     */
    private val _bufferingEnded = MutableSharedFlow<Int>()
    internal val bufferingEnded = _bufferingEnded.asSharedFlow()

    private val _bufferingStarted = MutableSharedFlow<Int>()
    internal val bufferingStarted = _bufferingStarted.asSharedFlow()

    /**
     * Starts with a null message and a new Any(). StateFlow skips a value equal to the current
     * one, so an equal pair is not delivered again.
     */
    private val _internalError = MutableStateFlow<Pair<String?, Any>>(null to Any())
    internal val internalError = _internalError.asStateFlow()
}
