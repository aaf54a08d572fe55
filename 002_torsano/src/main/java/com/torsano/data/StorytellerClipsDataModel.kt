/*
 * Describes a clips list by its collection name plus the shared display settings. key joins the
 * settings used to compare configurations, while id appends the per-instance uuid, so two models
 * that are equal still get distinct ids.
 */
package com.torsano.data

import androidx.annotation.Keep
import androidx.compose.runtime.Stable
import com.torsano.domain.entities.StorytellerListViewCellType
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.UiTheme

@Keep
@Stable
data class StorytellerClipsDataModel(
	val collection: String,
	override val theme: UiTheme? = null,
	override val uiStyle: StorytellerListViewStyle = StorytellerListViewStyle.AUTO,
	override val displayLimit: Int = Int.MAX_VALUE,
	override val cellType: StorytellerListViewCellType = StorytellerListViewCellType.SQUARE,
	override val visibleTiles: Float? = null,
	override val context: Map<String, String>? = null
) : StorytellerDataModel() {

	override fun isValid(): Boolean {
		return this.collection.isNotBlank()
	}

	override val key: String
		get() = "${this.collection}$cellType$displayLimit$uiStyle$visibleTiles"

	override val id: String
		get() = "$key$uuid"
}
