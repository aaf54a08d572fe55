/*
 * Shows each emitted string in the subtitle view and sets the view to GONE when the string is
 * empty, so it takes no layout space.
 */
package com.torsano.ui.pager.pages

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

internal class SubtitleCollector(private val pageViewModel: VideoPageFragment) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        with(pageViewModel.binding!!) {
            subtitleView.text = value
            subtitleView.visibility = if (value.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }
}
