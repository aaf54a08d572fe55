/*
 * Reloads the grid by suspending on the given state's reloadData call.
 */
package com.torsano.ui.compose.components.lists.grid

internal suspend fun reloadScrollableGrid(
    storage: StorytellerGridState
) = storage.reloadData()
