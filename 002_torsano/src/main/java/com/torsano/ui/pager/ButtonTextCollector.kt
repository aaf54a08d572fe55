/*
 * Puts each collected string on the owner's button text view and applies the theme's button text
 * case.
 */
package com.torsano.ui.pager

import com.torsano.ui.common.setTextCase
import kotlinx.coroutines.flow.FlowCollector

internal class ButtonTextCollector(private val owner: StoryFragment) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        owner.binding?.buttonText?.let { button ->
            button.text = value
            button.setTextCase(owner.uiTheme.buttons.textCase)
        }
    }
}
