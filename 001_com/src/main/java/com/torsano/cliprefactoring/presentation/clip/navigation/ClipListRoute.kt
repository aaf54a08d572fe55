package com.torsano.cliprefactoring.presentation.clip.navigation

import kotlinx.serialization.Serializable

/**
 * Type-safe route definition for the Clip List screen.
 * Uses Kotlinx Serialization to carry its navigation arguments.
 */
@Serializable
data class ClipListRoute(
    val collectionId: String,
    val clipId: String,
    val categoryId: String? = null
)
