/*
 * Applies fixed list and tile overrides to both light and dark variants of a UiTheme, with the
 * grid column count given by the caller. It also supplies default top and bottom gradients for
 * clips.
 */
package com.torsano.domain.entities.theme.builders

import android.view.Gravity

/**
 * The same column count goes to both variants, so they keep matching layouts.
 */
internal fun UiTheme.override(columns: Int): UiTheme =
    copy(
        light = light.override(columns),
        dark = dark.override(columns)
    )

/**
 * Vertical gradient from semi-transparent black to fully transparent.
 */
fun defaultClipsTopGradient(): UiTheme.Theme.Gradient = UiTheme.Theme.Gradient(
    startColor = 0xCC000000.toInt(),
    endColor = 0x00000000,
    startPosition = UiTheme.Theme.Gradient.GradientPosition.TopCenter,
    endPosition = UiTheme.Theme.Gradient.GradientPosition.BottomCenter
)

/**
 * Vertical gradient from fully transparent to opaque black.
 */
fun defaultClipsBottomGradient(): UiTheme.Theme.Gradient = UiTheme.Theme.Gradient(
    startColor = 0x00000000,
    endColor = 0xFF000000.toInt(),
    startPosition = UiTheme.Theme.Gradient.GradientPosition.TopCenter,
    endPosition = UiTheme.Theme.Gradient.GradientPosition.BottomCenter
)

/**
 * The copy calls pass arguments by position, so they bind to the first parameters in declaration
 * order, and reordering those parameters would change which values are set. The other fields of
 * each nested object keep their current values.
 */
internal fun UiTheme.Theme.override(columns: Int): UiTheme.Theme = copy(
    lists = lists.copy(
        grid = lists.grid.copy(8, columns, 0, 8),
        row = lists.row.copy(8, 0, 0)
    ),
    tiles = tiles.copy(
        title = tiles.title.copy(13, 13, Gravity.START),
        rectangularTile = tiles.rectangularTile.copy(
            cornerRadius = 8
        )
    )
)
