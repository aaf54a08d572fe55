/*
 * Hosts a Compose clips row inside the clips view. Content draws the row once a data model exists,
 * and reloadData passes reload requests to the same row state.
 */
package com.torsano.ui.list

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.Keep
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torsano.ui.compose.components.lists.row.StorytellerClipsRow
import com.torsano.ui.compose.components.lists.row.StorytellerRowState
import kotlinx.coroutines.launch

@Keep
open class StorytellerClipsRowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : StorytellerClipsView(context, attrs, defStyle) {

    /**
     * This one instance is handed to the row on every composition, so a reload reaches the state
     * the row is drawing from.
     */
    internal val state = StorytellerRowState()

    @Composable
    override fun Content(){
        // Until a configuration fills dataModel, an empty full-size Box takes the space.
        dataModel.value?.let {
            StorytellerClipsRow(modifier = Modifier.fillMaxSize(), state = state, dataModel = it, internalDelegate)
        } ?: Box(Modifier.fillMaxSize())
    }

    override fun reloadData() {
        // The reload is posted and then launched on lifecycleScope, so it runs later rather than
        // inside the caller.
        composeView.post {
            lifecycleScope.launch {
                state.reloadData()
            }
        }
    }
}
