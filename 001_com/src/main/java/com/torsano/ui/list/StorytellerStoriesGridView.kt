/*
 * Wraps a Compose stories grid in a view. Content shows an empty full-size Box while the data
 * model is null, and otherwise renders StorytellerStoriesGrid with the grid state, scroll flag and
 * delegate. reloadData later reloads that same state object, so the grid on screen is the one
 * refreshed.
 */
package com.torsano.ui.list

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.annotation.Keep
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torsano.ui.compose.components.lists.grid.StorytellerGridState
import com.torsano.ui.compose.components.lists.grid.StorytellerStoriesGrid
import kotlinx.coroutines.launch

@SuppressLint("CustomViewStyleable")
@Keep
open class StorytellerStoriesGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : StorytellerStoriesView(context, attrs, defStyle) {

    /**
     * This single instance is shared by every recomposition of Content and by reloadData.
     */
    private val state = StorytellerGridState()

    @Composable
    override fun Content() {
        // Empty placeholder until a data model is available
        val storytellerData = dataModel.value ?: run {
            Box(
                modifier = Modifier
                    .fillMaxSize()
            )
            return
        }

        StorytellerStoriesGrid(
            modifier = Modifier.fillMaxSize(),
            state = state,
            storytellerData = storytellerData,
            canScroll = isScrollable.value,
            delegate = internalDelegate,
        )
    }

    override fun reloadData() {
        // The reload is posted to the compose view's queue first, then run as a coroutine in
        // lifecycleScope.
        composeView.post { lifecycleScope.launch {
            state.reloadData()
        } }
    }
}
