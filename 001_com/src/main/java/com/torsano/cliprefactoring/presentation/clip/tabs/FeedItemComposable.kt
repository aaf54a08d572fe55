/*
 * Holds a box scope, title, feed model and theme so the feed title can be drawn inside that box
 * later by invoking this object.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.runtime.Composable
import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.data.settings.theme.SettingsTheme

internal class FeedItemComposable(
    private val boxScope: BoxScopeInstance,
    private val title: String,
    private val model: ClipFeedModel,
    private val theme: SettingsTheme,
    private val index: Int,
) {
    /**
     * Callable only from a composition, since it emits UI through FeedTitle.
     */
    @Composable
    operator fun invoke() {
        FeedTitle(boxScope, title, model, theme)
    }
}
