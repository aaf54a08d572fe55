/*
 * Wraps a poll's answer id in observable state; empty is one shared instance starting at null.
 */
package com.torsano.data

import kotlinx.coroutines.flow.MutableStateFlow

internal data class PollData(
    val answerId: MutableStateFlow<String?>
) {
    companion object {
        val empty = PollData(MutableStateFlow(null))
    }
}
