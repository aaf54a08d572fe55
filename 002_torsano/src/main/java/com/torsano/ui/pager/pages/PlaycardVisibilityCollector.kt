/*
 * Hides the play card image when the collected value is true and shows it otherwise, so the card
 * is the reverse of that flag.
 */
package com.torsano.ui.pager.pages

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

internal class PlaycardVisibilityCollector<T>(private val viewModel: VideoPageFragment) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Throws if the binding is null or the value is not a Boolean.
        viewModel.binding!!.storytellerVideoPagePlaycardImage
            .visibility = if (value as Boolean) View.GONE else View.VISIBLE
    }
}
