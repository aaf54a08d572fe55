/*
 * Base view for clip lists that turns a list configuration into an observable Compose data model.
 * Setting configuration rebuilds dataModel, which subclasses read in their Content. searchInput is
 * copied the same way into searchInputState.
 */
package com.torsano.ui.list

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.Keep
import androidx.compose.runtime.mutableStateOf
import com.torsano.data.StorytellerClipsDataModel
import com.torsano.domain.entities.StorytellerListViewCellType
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.search.SearchInput

@Keep
abstract class StorytellerClipsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : StorytellerListView(context, attrs, defStyle) {

    /**
     * Clip-specific configuration that adds a required collection and an optional visibleTiles
     * count to the shared list settings.
     */
    data class ListConfiguration(
        override val theme: UiTheme? = null,
        override val uiStyle: StorytellerListViewStyle = StorytellerListViewStyle.AUTO,
        override val displayLimit: Int = Int.MAX_VALUE,
        override val cellType: StorytellerListViewCellType = StorytellerListViewCellType.SQUARE,
        override val context: Map<String, String>? = null,
        val collection: String,
        val visibleTiles: Float? = null
    ) : StorytellerListConfiguration(theme, uiStyle, displayLimit, cellType, context)

    override var configuration: StorytellerListConfiguration? = null
        set(value) {
            // dataModel is replaced before the field is stored. Only a ListConfiguration supplies
            // collection and visibleTiles. A null configuration gives displayLimit 0, while a
            // ListConfiguration left at its defaults passes Int.MAX_VALUE.
            dataModel.value = StorytellerClipsDataModel(
                collection = (value as? ListConfiguration)?.collection ?: "",
                theme = value?.theme,
                uiStyle = value?.uiStyle ?: StorytellerListViewStyle.AUTO,
                displayLimit = value?.displayLimit ?: 0,
                cellType = value?.cellType ?: StorytellerListViewCellType.SQUARE,
                visibleTiles = (value as? ListConfiguration)?.visibleTiles,
                context = value?.context
            )
            field = value
        }

    var searchInput: SearchInput? = null
        set(value) {
            field = value
            // Copied into searchInputState so that Compose content sees the new input.
            searchInputState.value = value
        }

    val dataModel = mutableStateOf<StorytellerClipsDataModel?>(null)
}
