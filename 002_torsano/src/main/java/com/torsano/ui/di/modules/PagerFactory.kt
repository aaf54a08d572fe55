/*
 * Builds a new PagerAudioController on each get(), from the app context and the MuteStateRouter
 * supplied by its own provider.
 */
package com.torsano.ui.di.modules

import android.content.Context
import com.torsano.domain.audio.MuteStateRouter
import com.torsano.ui.pager.PagerAudioController
import dagger.internal.Factory
import dagger.internal.Preconditions
import dagger.internal.Provider

internal class PagerFactory(
  private val contextProvider: Factory<Context>,
  private val globalMuteStateManagerProvider: Provider<MuteStateRouter>
) : Factory<PagerAudioController> {
  override fun `get`(): PagerAudioController {
    val context = contextProvider.`get`()
    val globalMuteStateManager = globalMuteStateManagerProvider.`get`()
    return Preconditions.checkNotNullFromProvides(
      PagerAudioController(context, globalMuteStateManager)
    )
  }
}
