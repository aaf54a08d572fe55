/*
 * The clip list routes visited in one clips screen, oldest first, and how the shown route was
 * reached. ClipListDestinationContent reads and trims the history to classify each move.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import androidx.navigation.NavHostController

internal class ClipRouteHistory {
    val routes: MutableList<ClipListRoute> = mutableListOf()
}

internal enum class RouteTransition {
    Initial,
    Forward,
    Backward,
    Replace,
}

internal class ClipNavigator(
    val navController: NavHostController,
    val startRoute: ClipListRoute,
)
