package com.torsano.cliprefactoring.presentation.clip.navigation

import kotlinx.serialization.Serializable

/**
 * Navigation route args for clip list
 *
 * Uses @Serializable for type-safe navigation with serializable data class pattern.
 */
@Serializable
data class ClipListRoute(
    val collectionId: String, val clipId: String, val categoryId: String? = null
)
