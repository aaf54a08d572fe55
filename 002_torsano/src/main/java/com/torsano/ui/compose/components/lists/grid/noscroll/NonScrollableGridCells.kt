/*
 * Defines how a non-scrolling grid splits cross-axis space into column widths. Fixed produces a
 * set number of columns and is compared by count alone.
 */
package com.torsano.ui.compose.components.lists.grid.noscroll

import androidx.compose.runtime.Stable
import androidx.compose.ui.unit.Density

@Stable
interface NonScrollableGridCells {

    /**
     * Calculates the size of the cells in the cross axis direction.
     *
     * @param availableSize available size for the cells.
     * @param spacing space between cells in the cross axis direction.
     *
     * @return list of the cell sizes
     */
    fun Density.calculateCrossAxisCellSizes(availableSize: Int, spacing: Int): List<Int>

    /**
     * Fixed size cells
     *
     * @param [count] The number of children to fit inside the grid, has to be greater than zero
     */
    class Fixed(private val count: Int) : NonScrollableGridCells {

        init {
            // Throws IllegalArgumentException for zero or negative counts. This also keeps the
            // division below from dividing by zero.
            require(count > 0) { "Fixed count must be a positive value, but $count" }
        }

        override fun Density.calculateCrossAxisCellSizes(
            availableSize: Int,
            spacing: Int
        ): List<Int> {
            // Subtracts the gaps between columns, then divides evenly. For example, availableSize
            // 100, spacing 10 and count 3 give (100 - 20) / 3 = 26. Then 80 % 3 = 2 pixels are
            // left, so the first two columns are 27 and the other is 26.
            val mainCellSize = (availableSize - spacing * (count - 1)) / count
            val remainingSize = (availableSize - spacing * (count - 1)) % count
            return List(count) { index ->
                if (index < remainingSize) {
                    mainCellSize + 1
                } else {
                    mainCellSize
                } }
        }

        // equals and hashCode both use only count, so they stay consistent with each other.
        override fun equals(other: Any?): Boolean =
            if (other !is NonScrollableGridCells.Fixed) false else count == other.count

        override fun hashCode(): Int {
            return count.hashCode()
        }
    }
}
