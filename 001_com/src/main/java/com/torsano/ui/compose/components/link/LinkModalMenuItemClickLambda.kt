/*
 * Wraps a click callback in a function object that forwards each call unchanged.
 */
package com.torsano.ui.compose.components.link

internal class LinkModalMenuItemClickLambda(
    private val onClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
