/*
 * Advances a History: the old current becomes previous, and the value becomes current.
 */
package com.torsano.ui.common

class HistoryTransform {
    suspend operator fun invoke(previous: History?, value: Any?): History {
        return History(previous?.current, value)
    }
}
