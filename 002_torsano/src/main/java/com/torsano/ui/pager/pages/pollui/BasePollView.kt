/*
 * Holds state shared by poll views: the host layout, view model, theme resolver, lifecycle scope
 * and UI mapper, plus a voted flag and two container elevations.
 */
package com.torsano.ui.pager.pages.pollui

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope
import com.torsano.R
import com.torsano.ui.ContextThemeResolver
import com.torsano.ui.pager.pages.PollViewModel

internal abstract class BasePollView(
    val host: FrameLayout,
    val pollViewModel: PollViewModel,
    val themeHolder: ContextThemeResolver,
    val viewCoroutineScope: LifecycleCoroutineScope,
    val uiMapper: PollUiState,
) {
    init {
        LayoutInflater.from(host.context)
    }

    /**
     * Declared before the elevations on purpose: property initializers run top to bottom, and they
     * read context.
     */
    val context: Context = host.context
    var rootLayout: ConstraintLayout? = null
    /**
     * Copies activeFlow's value once at construction; later emissions of the flow do not change
     * it.
     */
    var hasVoted: Boolean = pollViewModel.activeFlow.value
    /**
     * getDimension returns these in pixels, already scaled for the device density.
     */
    val elevationVoted: Float = context.resources.getDimension(R.dimen.storyteller_poll_container_elevation_voted)
    val elevationUnvoted: Float = context.resources.getDimension(R.dimen.storyteller_poll_container_elevation_unvoted)

}
