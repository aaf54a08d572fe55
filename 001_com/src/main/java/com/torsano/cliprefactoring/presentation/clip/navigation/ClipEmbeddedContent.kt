/*
 * Restart body for ClipNavHost that replays all of its captured arguments. These run from the
 * collection, category, search input and clip id through the navigation controller, callbacks,
 * display switches, theme, list style, analytics context, titles and ad configuration. The
 * constructor order matches ClipNavHost's parameter order, so adding a parameter means changing
 * both.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.navigation.NavHostController
import com.torsano.Storyteller
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState
import com.torsano.ui.search.SearchInput

internal class ClipEmbeddedContent(
    private val collectionId: String,
    private val categoryId: String,
    private val searchInput: SearchInput,
    private val clipId: String,
    private val embeddedState: StorytellerEmbeddedClipsState,
    private val openedReason: OpenedReason,
    private val navController: NavHostController,
    private val onAction: (Any?) -> Unit,
    private val onClose: (Any?) -> Unit,
    private val onLoaded: (Any?) -> Unit,
    private val isEmbedded: Boolean,
    private val showBackButton: Boolean,
    private val showSearch: Boolean,
    private val theme: UiTheme.Theme,
    private val listViewStyle: StorytellerListViewStyle,
    private val isTopLevel: Boolean,
    private val autoPlay: Boolean,
    private val analyticsContext: Map<*, *>,
    private val title: String,
    private val subtitle: String?,
    private val adConfiguration: Storyteller.StorytellerClipsAdConfiguration?,
    private val changedFlags: Int,
    private val changedFlags1: Int,
    private val changedFlags2: Int,
    private val defaultFlags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        // Only the first changed-flags word gets the low bit forced on. The second and third words
        // go through updateChangedFlags without it, and defaultFlags passes straight through.
        ClipNavHostKt.ClipNavHost(
            collectionId,
            categoryId,
            searchInput,
            clipId,
            embeddedState,
            openedReason,
            navController,
            onAction,
            onClose,
            onLoaded,
            isEmbedded,
            showBackButton,
            showSearch,
            theme,
            listViewStyle,
            isTopLevel,
            autoPlay,
            analyticsContext,
            title,
            subtitle,
            adConfiguration,
            composer,
            updateChangedFlags(changedFlags or 1),
            updateChangedFlags(changedFlags1), updateChangedFlags(changedFlags2), defaultFlags
        )
    }
}
