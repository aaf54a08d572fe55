/*
 * Attaches debug overlays as view foregrounds, each gated by a boolean flag in shared preferences
 * that defaults to off. The video console wraps a player in a PlayerDebugOverlay. The stories
 * console builds a PagerDebugOverlay from the pager view model, the pager and a lifecycle
 * coroutine scope.
 */
package com.torsano.ui.debugtools

import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.viewpager2.widget.ViewPager2
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.torsano.data.storage.StorageSource
import com.torsano.data.storage.StorytellerPreferenceStore
import com.torsano.ui.pager.StoryPagerActivityViewModel

class DebugToolsController(val preferences: StorageSource) : DebugToolsHandler {

    override fun setVideoConsole(view: PlayerView, player: ExoPlayer?) {
        // Requires preferences to be a StorytellerPreferenceStore to reach its shared preferences;
        // any other StorageSource throws ClassCastException at this cast.
        if (!(preferences as StorytellerPreferenceStore).sharedPrefs
                .getBoolean("StorytellerPrefs.PREFS_KEY_DEBUG_VIDEO_CONSOLE", false)
        ) {
            return
        }

        // With the flag on, a null player clears the foreground so no overlay stays bound to an
        // absent player.
        if (player == null) {
            view.foreground = null
        } else {
            view.foreground = PlayerDebugOverlay(player)
        }
    }

    internal fun setStoriesConsole(
        view: View,
        pagerViewModel: StoryPagerActivityViewModel,
        viewPager2: ViewPager2,
        scope: LifecycleCoroutineScope
    ) {
        if (!(preferences as StorytellerPreferenceStore).sharedPrefs
                .getBoolean("StorytellerPrefs.PREFS_KEY_DEBUG_STORIES_CONSOLE", false)
        ) {
            return
        }

        view.foreground = PagerDebugOverlay(pagerViewModel, viewPager2, scope)
    }
}
