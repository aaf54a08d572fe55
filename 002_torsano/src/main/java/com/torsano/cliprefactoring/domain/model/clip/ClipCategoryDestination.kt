/*
 * Holds a category's external id, name and whether it is navigable.
 */
package com.torsano.cliprefactoring.domain.model.clip

data class ClipCategoryDestination(
    val externalId: String,
    val name: String,
    val isNavigable: Boolean,
)
