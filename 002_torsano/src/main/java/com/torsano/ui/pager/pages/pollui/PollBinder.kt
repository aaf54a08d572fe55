/*
 * Bundles what poll rendering needs: host layout, view model, theme resolver, lifecycle scope,
 * in-memory vote service and a FocusNavigator that may be null.
 */
package com.torsano.ui.pager.pages.pollui

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleCoroutineScope
import com.torsano.data.stories.InMemoryVotesService
import com.torsano.ui.ContextThemeResolver
import com.torsano.ui.pager.pages.PollViewModel
import com.torsano.ui.util.FocusNavigator

internal class PollBinder (
    val host: FrameLayout,
    val pollViewModel: PollViewModel,
    val themeHolder: ContextThemeResolver,
    val viewCoroutineScope: LifecycleCoroutineScope,
    val inMemoryVoteService: InMemoryVotesService,
    val helper: FocusNavigator?
){
   /**
    * Built from the host's context, so views it inflates take that context's theme.
    */
   val inflater = LayoutInflater.from(host.context)

}
