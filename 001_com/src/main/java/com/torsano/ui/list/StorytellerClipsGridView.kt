/*
 * Hosts a clips grid in a Compose-backed view. Content draws StorytellerClipsGrid from the current
 * data model, search input and scroll flag, and reloadData refreshes that same grid state.
 */
package com.torsano.ui.list

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.Keep
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torsano.data.StorytellerClipsDataModel
import com.torsano.ui.compose.components.lists.grid.StorytellerClipsGrid
import com.torsano.ui.compose.components.lists.grid.StorytellerGridState
import kotlinx.coroutines.launch

@Keep
open class StorytellerClipsGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : StorytellerClipsView(context, attrs, defStyle) {

    /**
     * Each view instance has one grid state, so reloads and recompositions act on the same grid.
     */
    internal val state = StorytellerGridState()

    @Composable
    override fun Content() {
        // Until a data model is present, an empty full-size Box holds the space.
        val initialDataModel = dataModel.value as StorytellerClipsDataModel?
        if (initialDataModel == null) {
            Box(modifier = Modifier.fillMaxSize())
        } else {
            val modifier = Modifier.fillMaxSize()
            StorytellerClipsGrid(
                modifier = modifier,
                state = state,
                dataModel = initialDataModel,
                isScrollable = isScrollable.value,
                clipsEventListener = internalDelegate,
                searchInput = searchInputState.value
            )
        }
    }

    override fun reloadData() {
        // Posting defers the work to the UI thread's message queue, and only then does the
        // coroutine start in lifecycleScope.
        composeView.post {
            lifecycleScope.launch {
                state.reloadData()
            }
        }
    }
}
