/*
 * Every delegate handed out by one recorder appends to the same events list, in call order,
 * prefixed with its name. A test can therefore compare the sequence across several lists.
 * onDataLoadComplete records success and count but drops the error.
 */
package com.torsano

import com.torsano.domain.entities.StorytellerError
import com.torsano.ui.compose.StorytellerTileType
import com.torsano.ui.list.StorytellerListViewDelegate

/** Records what list delegates are told, each as "name event ...", in [events]. */
class ListDelegateRecorder {
    val events = mutableListOf<String>()

    fun delegate(name: String) = object : StorytellerListViewDelegate {
        override fun onDataLoadStarted() { events += "$name started" }
        override fun onDataLoadComplete(success: Boolean, error: StorytellerError?, dataCount: Int) {
            events += "$name complete $success $dataCount"
        }
        override fun onPlayerDismissed() { events += "$name dismissed" }
        override fun onTileTapped(tileType: StorytellerTileType) { events += "$name tapped ${tileType.id}" }
    }
}
