/*
 * Remembers opened tile markers in one shared singleton so that shouldAnimate answers true once
 * per opening.
 */
package com.torsano.ui.compose.viewmodel

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class StorytellerTileAnimationController @Inject constructor() {
    private val openedTileMarkers = mutableListOf<String>()

    fun openTile(listMarker: String) {
        openedTileMarkers.add(listMarker)
    }

    fun shouldAnimate(listMarker: String): Boolean {
        // apply keeps the contains result while still removing one occurrence, so each duplicate
        // openTile call yields one true.
        return openedTileMarkers.contains(listMarker).apply {
            openedTileMarkers.remove(listMarker)
        }
    }
}
