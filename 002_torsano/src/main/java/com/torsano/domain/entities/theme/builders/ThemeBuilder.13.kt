/*
 * Serializable, mutable holders for theme settings, nested so ThemeBuilder contains ListsBuilder,
 * which owns grid, row and title sub-builders plus list-wide options; nullable fields start null
 * and stay null until set.
 */
package com.torsano.domain.entities.theme.builders

import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import androidx.annotation.IntRange
import kotlinx.serialization.Serializable

@Serializable
@UiThemeDsl
class ThemeBuilder {

    @Serializable
    @UiThemeDsl
    class ListsBuilder {
        @Serializable
        @UiThemeDsl
        class GridBuilder {
            @Dimension(unit = Dimension.DP) var tileSpacing: Int? = null
            /**
             * Annotated to be at least one when set.
             */
            @IntRange(from = 1) var columns: Int? = null

            @Dimension(unit = Dimension.DP) var topInset: Int? = null
            @Dimension(unit = Dimension.DP) var bottomInset: Int? = null
        }

        /**
         * Sub-builders start as empty instances rather than null.
         */
        var grid: GridBuilder = GridBuilder()
        var row: RowBuilder = RowBuilder()
        var title: TitleTextBuilder = TitleTextBuilder()

        /**
         * Serialized through IntAsColorStringSerializer as a color string, not a raw Int.
         */
        @ColorInt
        @Serializable(with = IntAsColorStringSerializer::class)
        var backgroundColor: Int? = null

        var animateTilesOnReorder: Boolean? = null
        var enablePlayerOpen: Boolean? = null
    }
}
