/*
 * Serializable engagement unit whose id and title are required, while unitType defaults to NONE
 * when absent.
 */
package com.torsano.remote.dtos

import kotlinx.serialization.Serializable

@Serializable
internal data class EngagementUnit(
    val unitType: EngagementUnitType = EngagementUnitType.NONE,
    val id: String,
    val title: String,
)
