/*
 * Shows or hides the owner's button text view as each collected flag arrives.
 */
package com.torsano.ui.pager

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

internal class VisibilityCollector(private val owner: StoryFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        owner.binding?.buttonText?.visibility = if (value) View.VISIBLE else View.GONE
    }
}
