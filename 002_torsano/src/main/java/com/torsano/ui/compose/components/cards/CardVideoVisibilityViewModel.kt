/*
 * Cards push distance readings into one shared map, and every change re-picks the playing id. When
 * that id changes, the transitioning flag is raised and lowered again by a short coroutine delay.
 * Callers observe both state flows and check canToggleAudio before changing sound.
 */
package com.torsano.ui.compose.components.cards

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch

/**
 * Shared view model that keeps track of which card is currently considered the "hot" video.
 *
 * Cards report their distances to this view model. We keep the distances in a map, and whenever
 * that map changes, we compute the closest card. When the best candidate flips from one card to
 * another (or to nothing), we mark the `activeCardTransitioningState` flag and kick off a very small
 * delay. While this flag is `true`, audio should not be toggled (see [canToggleAudio]).
 */
class CardVideoVisibilityViewModel
    @Inject
    constructor() : ViewModel() {
        private val _currentlyPlayingVideoIdState = MutableStateFlow<String?>(null)
        val currentlyPlayingVideoId = _currentlyPlayingVideoIdState.asStateFlow()

        private val _cardDistances = MutableStateFlow<Map<String, Float>>(emptyMap())
        private val activeCardTransitioningState = MutableStateFlow(false)
        val isActiveCardTransitioning = activeCardTransitioningState.asStateFlow()

        // A card is chosen only below this distance; for example, a sole card at 500f leaves the
        // playing id null.
        private val distanceThreshold = 500f
        private val transitionDelayMillis = 120L

        fun canToggleAudio(): Boolean = !activeCardTransitioningState.value

        private var transitionJob: Job? = null

        fun removeCard(cardId: String) {
            val newMap = _cardDistances.updateAndGet { it - cardId }
            updatePlayingId()
            // With no cards left, the flag is cleared at once rather than after the delay that
            // updatePlayingId may just have started.
            if (newMap.isEmpty()) {
                transitionJob?.cancel()
                activeCardTransitioningState.value = false
            }
        }

        fun addToCardDistances(
            id: String,
            distance: Float,
        ) {
            // This retries compareAndSet until no other writer replaced the map in between, so no
            // reading is lost; a repeated id overwrites its earlier distance.
            while (true) {
                val current = _cardDistances.value
                val newMap = current + (id to distance)
                if (_cardDistances.compareAndSet(current, newMap)) {
                    break
                }
            }
            updatePlayingId()
        }

        private fun updatePlayingId() {
            val nearest = _cardDistances.value.minByOrNull { it.value }
            // For example, {a=300, b=120} picks b, while {a=600} gives null because 600 is not
            // below the threshold.
            val newId = nearest?.key.takeIf { nearest != null && nearest.value < distanceThreshold }
            val oldId = _currentlyPlayingVideoIdState.value
            _currentlyPlayingVideoIdState.value = newId
            if (oldId != newId) {
                // Cancelling the earlier job means rapid flips keep the flag true until 120 ms
                // after the last flip.
                transitionJob?.cancel()
                activeCardTransitioningState.value = true
                transitionJob =
                    viewModelScope.launch {
                        delay(transitionDelayMillis)
                        activeCardTransitioningState.value = false
                    }
            }
        }
    }
