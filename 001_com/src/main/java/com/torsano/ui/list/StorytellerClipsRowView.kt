/*
 * Renders the data model it inherits through the StorytellerClipsRow composable, or an empty
 * full-size Box while that model is null. One StorytellerRowState belongs to each view and is
 * shared by composition and reloadData, so a reload acts on the same state the row draws from.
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
open class StorytellerClipsRowView : StorytellerClipsView {

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
    ) : super(context, attrs, defStyle)

    /**
     * This is created once per view instance rather than inside Content, so it survives
     * recomposition and reloadData can reach it.
     */
    val state = StorytellerRowState()

    @Composable
    override fun Content() {

        // The value is copied into a local so that the null check and the call below both use the
        // same value and the non-null branch can smart-cast it.
        val dataModel = dataModel.value

        if (dataModel == null) {
            Box(modifier = Modifier.fillMaxSize())
        } else {
            StorytellerClipsRow(
                modifier = Modifier.fillMaxSize(),
                state = state,
                dataModel = dataModel,
                delegate = internalDelegate
            )
        }
    }

    override fun reloadData() {
        // Posting to composeView defers the work to that view's message queue, and the launch then
        // runs state.reloadData in lifecycleScope, so this method returns at once.
        composeView.post {
            lifecycleScope.launch {
                state.reloadData()
            }
        }
    }
}
