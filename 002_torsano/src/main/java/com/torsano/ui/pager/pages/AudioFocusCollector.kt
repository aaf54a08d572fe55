/*
 * Each non-null value makes the page fragment's audio focus manager update focus; null values are
 * ignored.
 */
package com.torsano.ui.pager.pages

import kotlinx.coroutines.flow.FlowCollector

internal class AudioFocusCollector(
    private val viewModel: PageFragment
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        if (value != null) {
            viewModel.storyAudioFocusManager.updateAudioFocus()
        }
    }
}
