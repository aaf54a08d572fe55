/*
 * Describes a stories list chosen by categories and reuses the base display settings. Validity
 * needs only a non-null list, and key and id follow the same scheme as the clips model.
 */
package com.torsano.data

import androidx.annotation.Keep
import androidx.compose.runtime.Stable
import com.torsano.domain.entities.StorytellerListViewCellType
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.UiTheme

/**
 * Represents the application data for a collection of Storyteller stories.
 * This class is annotated to be stable for Compose.
 *
 * @property categories List<String>? [optional] The categories of the stories; the model is valid only when set.
 * @property theme UiTheme? [optional] The theme of the storyteller stories.
 * @property uiStyle StorytellerListViewStyle [optional] The UI style of the storyteller stories.
 * @property displayLimit Int [optional] The display limit of the stories.
 * @property cellType StorytellerListViewCellType [optional] The cell type of the stories.
 * @property visibleTiles Float? [optional] The visible tiles of the stories.
 * @property context Map<String, String>? [optional] The context of the stories.
 */
@Keep
@Stable
data class StorytellerStoriesDataModel(
	val categories: List<String>? = null,
	override val theme: UiTheme? = null,
	override val uiStyle: StorytellerListViewStyle = StorytellerListViewStyle.AUTO,
	override val displayLimit: Int = Int.MAX_VALUE,
	override val cellType: StorytellerListViewCellType = StorytellerListViewCellType.SQUARE,
	override val visibleTiles: Float? = null,
	override val context: Map<String, String>? = null,
) : StorytellerDataModel() {

	override fun isValid(): Boolean {
		// An empty list still counts as valid; only null is rejected.
		return this.categories != null
	}

	override val key: String
		get() = "categories:${this.categories?.joinToString(",")}$cellType$displayLimit$uiStyle$visibleTiles"

	override val id: String
		get() = "$key$uuid"
}
