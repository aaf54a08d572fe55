/*
 * Shows stories in a compose row, built like the grid view. The row gets the current search input
 * instead of a scroll flag. Its row state is held by the view, and reloadData refreshes that same
 * instance.
 */
package com.torsano.ui.list

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.Keep
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torsano.ui.compose.components.lists.row.StorytellerRowState
import com.torsano.ui.compose.components.lists.row.StorytellerStoriesRow
import kotlinx.coroutines.launch

@Keep
open class StorytellerStoriesRowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : StorytellerStoriesView(context, attrs, defStyle) {

    private val state = StorytellerRowState()

    @Composable
    override fun Content() {
        // Reading the value once lets the else branch pass it without a non-null assertion, and
        // the row gets exactly the value that was checked.
        val dataModel = dataModel.value

        if (dataModel == null) {
            Box(modifier = Modifier.fillMaxSize())
        } else {
            StorytellerStoriesRow(
                modifier = Modifier.fillMaxSize(),
                state = state,
                dataModel = dataModel,
                delegate = internalDelegate,
                input = searchInputState.value,
            )
        }
    }

    override fun reloadData() {
        // Deferred through the view's queue, then launched in its lifecycle scope, as in the grid
        // view.
        composeView.post {
            lifecycleScope.launch {
                state.reloadData()
            }
        }
    }
}
