/*
 * Turns a list of raw counts into whole-number percentages and forwards each result to the
 * downstream collector. Each percentage is floored first, then the leftover points are handed out
 * one at a time, in the order set by RemainderDescending.
 */
package com.torsano.ui.pager.pages

import com.torsano.domain.usecases.data.PercentageRounding
import com.torsano.domain.usecases.data.RemainderDescending
import com.torsano.domain.usecases.data.RoundingAscending
import kotlinx.coroutines.flow.FlowCollector

internal class PercentageRoundingCollector(private val downstream: FlowCollector<List<Int>>, private val source: PollViewModel) : FlowCollector<List<Int>> {
    override suspend fun emit(value: List<Int>) {
        source.analyticsUseCase.javaClass
        // Largest remainder method: floored percentages, leftover points go to the largest remainders
        val total = value.sum()
        if (total == 0) {
            downstream.emit(value.map { 0 })
            return
        }
        val details = value.mapIndexed { i, it ->
            val p = (it.toFloat() / total) * 100f
            val floor = kotlin.math.floor(p)
            PercentageRounding(i, p - floor, floor.toInt())
        }.sortedWith(RemainderDescending())

        // Example: counts 1, 1, 1 give 33.33 each and floor to 33, so 1 point remains and goes to
        // the first entry in sorted order, making 34, 33, 33.
        var remaining = 100f - details.sumOf { it.percentage }
        details.forEach {
            if (remaining > 0f) {
                ++it.percentage
                --remaining
            }
        }
        // An empty input list emits an empty list.
        downstream.emit(details.sortedWith(RoundingAscending()).map { it.percentage })
    }
}
