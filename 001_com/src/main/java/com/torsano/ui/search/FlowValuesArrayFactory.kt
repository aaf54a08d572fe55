/*
 * Makes a new null-filled array with one slot for each entry in flows.
 */
package com.torsano.ui.search

import kotlinx.coroutines.flow.Flow

internal class FlowValuesArrayFactory(
    private val flows: Array<out Flow<*>>,
) : () -> Array<Any?> {

    override fun invoke(): Array<Any?> = arrayOfNulls(flows.size)
}
