/*
 * Builds the stories data model for search results from the current theme. Both the light and dark
 * variants are adapted to the tile count, then paired with the list id, square cells and the
 * current tile map.
 */
package com.torsano.ui.search

import com.torsano.data.StorytellerStoriesDataModel
import com.torsano.domain.entities.StorytellerListViewCellType
import com.torsano.ui.common.isTablet

internal class StoriesDataModelProvider(
    private val fragment: SearchFragment
) : () -> StorytellerStoriesDataModel {
    override fun invoke(): StorytellerStoriesDataModel {
        val currentTheme = fragment.themeHolder.currentTheme()
        // Tablets get 4 tiles and other devices get 2. ThemeTileMapper adapts each theme variant
        // to this count.
        val tileCount = if (isTablet(fragment)) 4 else 2
        val dark = com.torsano.ui.search.ThemeTileMapper.map(currentTheme.dark, tileCount)
        return StorytellerStoriesDataModel(
            null,
            currentTheme.copy(
                com.torsano.ui.search.ThemeTileMapper.map(currentTheme.light, tileCount),
                dark
            ),
            fragment.themeHolder.listId,
            cellType = StorytellerListViewCellType.SQUARE,
            tileMap = fragment.tileMapFlow.value
        )
    }
}
