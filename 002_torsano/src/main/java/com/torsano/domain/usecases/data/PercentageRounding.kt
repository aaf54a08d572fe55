/*
 * One poll answer's share while its percentage is rounded: the answer's position, the fraction
 * dropped by flooring, and the whole percentage, raised by one when it gets a leftover point.
 */
package com.torsano.domain.usecases.data

internal class PercentageRounding(val index: Int, val remainder: Float, var percentage: Int)

// Largest remainder first, so the leftover points go to the answers that lost most by flooring.
internal class RemainderDescending : Comparator<PercentageRounding> {
    override fun compare(a: PercentageRounding, b: PercentageRounding): Int = b.remainder.compareTo(a.remainder)
}

// Back to answer order once the points are handed out.
internal class RoundingAscending : Comparator<PercentageRounding> {
    override fun compare(a: PercentageRounding, b: PercentageRounding): Int = a.index.compareTo(b.index)
}
