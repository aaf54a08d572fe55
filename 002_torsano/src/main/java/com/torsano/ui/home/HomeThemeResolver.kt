package com.torsano.ui.home

import com.torsano.data.remote.model.home.HomeTileType
import com.torsano.data.remote.model.home.ItemSize
import com.torsano.data.remote.model.home.LayoutType
import com.torsano.domain.entities.theme.builders.UiTheme

/**
 * The theme one home section is drawn with. A single-tile section is a grid of one column; the
 * tile type and size are applied by the section itself (cell type and row height), so other
 * layouts keep the theme as it is.
 */
internal fun UiTheme.resolveHomeTheme(layout: LayoutType, tileType: HomeTileType, size: ItemSize): UiTheme =
    when (layout) {
        LayoutType.SINGLE_TILE, LayoutType.SINGLETON -> copy(light = light.oneColumn(), dark = dark.oneColumn())
        else -> this
    }

private fun UiTheme.Theme.oneColumn(): UiTheme.Theme =
    copy(lists = lists.copy(grid = lists.grid.copy(columns = 1)))
