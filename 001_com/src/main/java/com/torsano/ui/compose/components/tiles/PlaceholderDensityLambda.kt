/*
 * Returns the same Density instance captured at construction on every call, never reading it
 * afresh.
 */
package com.torsano.ui.compose.components.tiles

import androidx.compose.ui.unit.Density

// Supplies the captured density to the title placeholder.
internal class PlaceholderDensityLambda(private val LocalDensity: Density) : () -> Density {
    override fun invoke(): Density {
        return LocalDensity
    }
}
