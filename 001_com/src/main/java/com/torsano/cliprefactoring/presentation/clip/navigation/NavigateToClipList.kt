/*
 * Navigates to the clip list route for the given collection, clip and category.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import androidx.navigation.NavHostController

internal fun NavHostController.navigateToClipList(
    collectionId: String,
    clipId: String,
    categoryId: String
) = navigate(ClipListRoute(collectionId, clipId, categoryId))
