/*
 * Holds the configuration and state shared by the row and grid story views. Assigning
 * configuration builds a new data model and publishes it through the compose state dataModel,
 * which the subclasses read in Content, so each change recomposes the list. A null configuration
 * still produces a model, filled with defaults. searchInput copies each value into
 * searchInputState so compose sees updates.
 */
package com.torsano.ui.list

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.Keep
import androidx.compose.runtime.mutableStateOf
import com.torsano.data.StorytellerStoriesDataModel
import com.torsano.domain.entities.StorytellerListViewCellType
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.search.SearchInput

@Keep
abstract class StorytellerStoriesView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : StorytellerListView(context, attrs, defStyle) {

    /**
     * StorytellerListView configuration object. Stateful changes on configuration will trigger a data model recreation
     * which will then propagate changes to the underlying compose view and trigger recomposition and relayout
     */
    override var configuration: StorytellerListConfiguration? = null
        set(value) {

            // Categories and visibleTiles come only from a ListConfiguration; any other
            // configuration type gives null for both. With a null value, displayLimit becomes 0,
            // whereas a ListConfiguration left at its default carries Int.MAX_VALUE.
            val model = StorytellerStoriesDataModel(
                categories = (value as? ListConfiguration)?.categories,
                theme = value?.theme,
                uiStyle = value?.uiStyle ?: StorytellerListViewStyle.AUTO,
                displayLimit = value?.displayLimit ?: 0,
                cellType = value?.cellType ?: StorytellerListViewCellType.SQUARE,
                visibleTiles = (value as? ListConfiguration)?.visibleTiles,
                context = value?.context
            )
            // Assigning the property to itself runs its setter again, pushing the current value
            // into searchInputState.
            searchInput?.let {
                this.searchInput = it
            }
            dataModel.value = model
            field = value
        }

    /**
     * Starts null, so the subclasses draw only an empty box until a configuration is assigned.
     */
    val dataModel = mutableStateOf<StorytellerStoriesDataModel?>(null)

    var searchInput: SearchInput? = null
        set(value) {
            field = value
            searchInputState.value = value
        }

    /**
     * The only configuration type whose categories and visibleTiles reach the data model.
     */
    data class ListConfiguration(
        override val theme: UiTheme? = null,
        override val uiStyle: StorytellerListViewStyle = StorytellerListViewStyle.AUTO,
        override val displayLimit: Int = Int.MAX_VALUE,
        override val cellType: StorytellerListViewCellType = StorytellerListViewCellType.SQUARE,
        override val context: Map<String, String>? = null,
        val categories: List<String>?,
        val visibleTiles: Float? = null
    ) : StorytellerListConfiguration(
        theme = theme,
        uiStyle = uiStyle,
        displayLimit = displayLimit,
        cellType = cellType,
        context = context
    )

}
