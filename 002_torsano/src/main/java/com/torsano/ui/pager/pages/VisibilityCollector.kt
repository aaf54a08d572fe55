/*
 * Starts or stops the player-driven UI state of a PagePlayerViewModel according to visible, which
 * must be set before invokeSuspend is called. When visible, it publishes the page uri as the
 * subtitle and launches collectors in viewModelScope for the spinner, player swaps and progress
 * flags. These jobs are stored in owner.cache under fixed keys and replaced on each call,
 * so repeated calls do not stack them. When not visible, a page that was shown pauses the player,
 * every cached job is cancelled and the cache is emptied.
 */
package com.torsano.ui.pager.pages

import androidx.lifecycle.viewModelScope
import com.torsano.ui.customviews.PlaybackState
import com.torsano.ui.customviews.StorytellerPlayerImpl
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

internal class VisibilityCollector(val owner: PagePlayerViewModel) {
  var visible: Boolean = false

  suspend fun invokeSuspend() {
    if (visible) {
      owner.currentSubtitle.value = owner.page.uri
      val player = owner.storytellerPlayer as StorytellerPlayerImpl
      // The spinner shows unless the player is both ready and playing; for example, ready=true and
      // playing=false gives loadingFlow=true. The state collector below writes the same flag, so
      // the latest emission wins.
      combine(player.ready, player.playing) { ready, playing ->
        owner.loadingFlow.value = !(ready && playing)
      }
        .launchIn(owner.viewModelScope)
        .also {
          // Any earlier job under this key is cancelled before the new one replaces it.
          val key = "JOB_LOADING_AND_SPINNER"
          owner.cache[key]?.cancel()
          owner.cache[key] = it
        }

      (owner.storytellerPlayer as StorytellerPlayerImpl).events.onEach { }.launchIn(owner.viewModelScope).also {
        val key = "JOB_PLAYER_EVENTS"
        owner.cache[key]?.cancel()
        owner.cache[key] = it
      }

      // Each combinedState change first pauses the current player, then swaps its player into the view.
      owner.combinedState.map { player.exoPlayer }.onEach { playerToUse ->
        owner.storytellerPlayer.pause()
        player.viewRef.get()?.setPlayer(playerToUse)
      }.launchIn(owner.viewModelScope).also {
        val key = "JOB_PLAYER_SWAP"
        owner.cache[key]?.cancel()
        owner.cache[key] = it
      }

      // No state shows the spinner here; that is left to the ready/playing collector above. Every
      // state except ENDED clears readyFlow, and ENDED leaves readyFlow unchanged.
      player.state.onEach { state ->
        when (state) {
          PlaybackState.IDLE, PlaybackState.PLAYING, PlaybackState.PAUSED -> {
            owner.loadingFlow.value = false
            owner.readyFlow.value = false
          }

          PlaybackState.ENDED -> {
            owner.loadingFlow.value = false
          }
        }
      }.launchIn(owner.viewModelScope).also {
        val key = "JOB_PLAYER_STATE"
        owner.cache[key]?.cancel()
        owner.cache[key] = it
      }

      // While the page is shown, PLAYING raises its flags and ENDED completes it and opens the next page.
      player.state.onEach(PlayerStateChangeLambda(owner)).launchIn(owner.viewModelScope).also {
        val key = "JOB_PLAYER_STATE_CHANGE"
        owner.cache[key]?.cancel()
        owner.cache[key] = it
      }
    } else {
      owner.currentSubtitle.value = null
      // A page that was shown (its jobs still cached) pauses the player as it is hidden, e.g. when
      // the pager pauses; the swap collector above is cancelled below before it sees this change.
      if (owner.cache.isNotEmpty()) owner.storytellerPlayer.pause()
      // Jobs are cancelled before clear so that none keeps running after its reference is dropped.
      owner.cache.values.onEach {
        it.cancel()
      }
      owner.cache.clear()
    }
  }
}
