/*
 * Shows stories in a compose grid inside the shared stories view. Content draws an empty full-size
 * box until a data model exists, then builds the grid from that model, the scroll flag and the
 * view's delegate. The grid state lives on the view, so reloadData drives the same instance the
 * grid is bound to.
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
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : StorytellerStoriesView(context, attrs, defStyle) {

    /**
     * One instance for the view's lifetime, so scroll and load state survive recomposition.
     */
    private val state = StorytellerGridState();

    @Composable
    override fun Content() {
        if (this.dataModel.value == null) {
            Box(modifier = Modifier.fillMaxSize())
        } else {
            StorytellerStoriesGrid(
                modifier = Modifier.fillMaxSize(),
                state = state,
                dataModel = dataModel.value!!,
                interactive = isScrollable.value,
                delegate = internalDelegate,
            )
        }

    }

    override fun reloadData() {
        // Posting queues the reload on the view's UI thread; the coroutine then runs the state's
        // reload within the view's lifecycle scope.
        this.composeView.post {
            lifecycleScope.launch {
                state.reloadData()
            }
        }
    }
}
