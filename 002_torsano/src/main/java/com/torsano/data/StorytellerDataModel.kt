/*
 * Base for the list configuration models. It holds the shared display settings and gives each
 * instance a random uuid, leaving validity, key and id to each subclass. heightType depends only
 * on whether visibleTiles is set.
 */
package com.torsano.data

import androidx.annotation.Keep
import com.torsano.domain.entities.DynamicHeightType
import com.torsano.domain.entities.StorytellerListViewCellType
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.UiTheme
import java.util.UUID

@Keep
sealed class StorytellerDataModel(
	open val theme: UiTheme? = null,
	open val uiStyle: StorytellerListViewStyle = StorytellerListViewStyle.AUTO,
	open val displayLimit: Int = Int.MAX_VALUE,
	open val cellType: StorytellerListViewCellType = StorytellerListViewCellType.SQUARE,
	open val visibleTiles: Float? = null,
	open val context: Map<String, String>? = null,
	internal val uuid: String = UUID.randomUUID().toString()
) {

	internal abstract val key: String

	abstract fun isValid(): Boolean
	internal fun isRound() : Boolean {
		return this.cellType == StorytellerListViewCellType.ROUND
	}

	abstract val id: String
	internal val heightType: DynamicHeightType
		get() {
			return if (visibleTiles != null) DynamicHeightType.DYNAMIC
			else DynamicHeightType.AUTOMATIC
		}
}
