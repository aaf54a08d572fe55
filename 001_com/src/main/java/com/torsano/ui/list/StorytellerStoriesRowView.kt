/*
 * Wraps a Compose stories row in a view. Content draws an empty placeholder until the data model
 * is non-null, then renders StorytellerStoriesRow with the row state, delegate and current search
 * input. reloadData reloads that same state from a posted coroutine.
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
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : StorytellerStoriesView(context, attrs, defStyle) {

    /**
     * This one instance is kept across recompositions, so reloads reach the rendered row.
     */
    private val state = StorytellerRowState()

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

        // Unlike the grid, this passes the current search input and takes no scroll flag.
        StorytellerStoriesRow(
            modifier = Modifier.fillMaxSize(),
            state = state,
            storytellerData = storytellerData,
            delegate = internalDelegate,
            searchInput = searchInputState.value,
        )
    }

    override fun reloadData() {
        composeView.post { lifecycleScope.launch {
            state.reloadData()
        } }
    }
}
