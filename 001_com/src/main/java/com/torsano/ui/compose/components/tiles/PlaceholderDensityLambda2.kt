/*
 * Holds one Density from construction and returns that exact instance each time it is invoked.
 */
package com.torsano.ui.compose.components.tiles

import androidx.compose.ui.unit.Density

// Supplies the captured density to the title placeholder.
internal class PlaceholderDensityLambda2(private val LocalDensity: Density) : () -> Density {
    override fun invoke(): Density {
        return LocalDensity
    }
}
