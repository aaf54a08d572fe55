/*
 * Navigates the clips nav host to the clip list of a collection, clip and category.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import androidx.navigation.NavHostController

internal class NavigateToClipList(
    private val navController: NavHostController,
) : (String, String, String) -> Unit {
    override fun invoke(collectionId: String, clipId: String, categoryId: String) {
        navController.navigateToClipList(collectionId, clipId, categoryId)
    }
}
