/*
 * Returns a copy of the given theme with search-specific list spacing and tile title settings,
 * leaving the passed theme unchanged.
 */
package com.torsano.ui.search

import android.view.Gravity
import com.torsano.domain.entities.theme.builders.UiTheme

internal fun applySearchTheme(theme: UiTheme.Theme, gridSpacing: Int): UiTheme.Theme {
    // Override list spacing and tile settings
    return theme.copy(
        lists = theme.lists.copy(
            row = theme.lists.row.copy(8, 0, 0),
            grid = theme.lists.grid.copy(8, gridSpacing, 0, 8)
        ),
        tiles = theme.tiles.copy(
            title = theme.tiles.title.copy(13, 13, Gravity.START),
            rectangularTile = theme.tiles.rectangularTile.copy(padding = 8)
        )
    )
}
