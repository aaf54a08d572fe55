/*
 * Shows clips in a Compose grid inside the StorytellerClipsView host. It keeps one grid state for
 * the view's lifetime, so reloads and scrolling act on the same grid.
 */
package com.torsano.ui.list

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.Keep
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torsano.ui.compose.components.lists.grid.StorytellerClipsGrid
import com.torsano.ui.compose.components.lists.grid.StorytellerGridState
import kotlinx.coroutines.launch

@Keep
open class StorytellerClipsGridView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : StorytellerClipsView(context, attrs, defStyle) {

    private val state = StorytellerGridState()

    @Composable
    override fun Content() {
        val dataModel = dataModel.value
        // Before a data model arrives, an empty full-size box holds the space.
        if (dataModel == null)
            Box(modifier = Modifier.fillMaxSize())
        else
            StorytellerClipsGrid(
                Modifier.fillMaxSize(),
                state,
                dataModel,
                isScrollable.value,
                internalDelegate,
                searchInputState.value
            )

    }

    override fun reloadData() {
        // Posting to the compose view runs the launch on the UI thread. Launching in
        // lifecycleScope is needed because the state's reloadData suspends.
        composeView.post {
            lifecycleScope.launch {
                state.reloadData()
            }
        }
    }

}
