/*
 * Gathers everything a poll page needs into one value that can be passed as a whole, including the
 * vote service and a FocusController that may be null, and creates one inflater from the host's
 * context.
 */
package com.torsano.ui.pager.pages.pollui

import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.lifecycle.LifecycleCoroutineScope

import com.torsano.data.stories.InMemoryVoteService
import com.torsano.ui.ThemeHolder2
import com.torsano.ui.pager.pages.PollViewModel
import com.torsano.ui.util.FocusController

internal class PollPageDependencies(
  val host: FrameLayout,
  val pollViewModel: PollViewModel,
  val themeHolder: ThemeHolder2,
  val viewCoroutineScope: LifecycleCoroutineScope,
  val inMemoryVoteService: InMemoryVoteService,
  val storiesUtil: FocusController?
) {
  val layoutInflater = LayoutInflater.from(host.context)
}
