/*
 * Holds what every poll page shares: the host frame, view model, theme, coroutine scope and a
 * PollPageUi that maps the layout's views. Construction reads the vote flag once and resolves both
 * card elevations from resources, so a subclass can switch a card between the voted and unvoted
 * look without further lookups.
 */
package com.torsano.ui.pager.pages.pollui

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope

import com.torsano.R
import com.torsano.ui.ThemeHolder2
import com.torsano.ui.pager.pages.PollViewModel

internal abstract class BasePollPage(
    val host: FrameLayout,
    val pollViewModel: PollViewModel,
    val themeHolder: ThemeHolder2,
    val viewCoroutineScope: LifecycleCoroutineScope,
    val uiMapper: PollPageUi
  ) {
  init {
    // The inflater itself is not kept; only the lookup on the host context is made.
    LayoutInflater.from(host.context)
  }

  open var rootLayout: ConstraintLayout? = null

  val context: Context = host.context
  /**
   * A snapshot of hasVoted.value taken at construction; it stays as read until something assigns
   * it.
   */
  var isVoted = pollViewModel.hasVoted.value

  val votedElevation: Float = context.resources.getDimension(R.dimen.storyteller_poll_container_elevation_voted)
  val unvotedElevation: Float = context.resources.getDimension(R.dimen.storyteller_poll_container_elevation_unvoted)

}
