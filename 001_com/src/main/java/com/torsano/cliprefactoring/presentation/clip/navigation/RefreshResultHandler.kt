/*
 * Writes a refresh flag into the saved state of the given route's back stack entry, then leaves
 * the current screen. If that entry cannot be found, the activity is finished instead. With a
 * refresh, only a category screen pops back to the route, keeping the route itself. Without one, a
 * single entry is popped, and a failed pop also finishes.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import android.app.Activity

import androidx.navigation.NavHostController
import androidx.navigation.toRoute

import com.torsano.cliprefactoring.presentation.model.ClipScreenState

internal class RefreshResultHandler(
    private val navController: NavHostController,
    private val route: ClipListRoute,
    private val activity: Activity,
    private val presentationModel: ClipScreenState
) : (Boolean) -> Unit {
    override fun invoke(shouldRefresh: Boolean) {
        val finishActivity = FinishActivityAction(activity, presentationModel)
        try { // Reuse route to get backStackEntry
            // getBackStackEntry throws IllegalArgumentException when the route is not on the back
            // stack, which leads to the catch blocks below.
            navController.getBackStackEntry(route).savedStateHandle["refresh"] = shouldRefresh
        } catch (e: IllegalArgumentException) {
            finishActivity()
            return
        } catch (e: IllegalStateException) {
            finishActivity()
            return
        }
        if (shouldRefresh) {
            val currentEntry = navController.currentBackStackEntry
            val currentRoute =
                currentEntry?.toRoute<ClipListRoute>()

            // A top-level current screen, with a null categoryId, pops nothing and stays visible.
            if (currentRoute?.categoryId != null &&
                !navController.popBackStack(route, inclusive = false)
            ) {
                finishActivity()
            }
        } else if (!navController.popBackStack()) {
            finishActivity()
        }
    }
}
