/*
 * Builds the Intent that starts the story pager with the extras StoryPagerActivity.onCreate reads
 * (scope, playback mode, opened reason, optional analytics context) and starts it; tablets get
 * StoryPagerActivityTablet.
 */
package com.torsano.ui.pager

import android.app.Activity
import android.content.Intent
import com.torsano.data.ScopeId
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.PlaybackMode
import com.torsano.ui.common.DurationUtils
import com.torsano.ui.common.utils.IntentExtras
import com.torsano.ui.common.utils.IntentExtras.Companion.putScope

internal object StoryPagerLauncher {

    fun open(
        activity: Activity,
        scope: ScopeId,
        playbackMode: PlaybackMode,
        openedReason: OpenedReason,
        analyticsContext: Map<String, String>?,
    ) {
        val clazz = if (DurationUtils.isTablet(activity)) {
            StoryPagerActivityTablet::class.java
        } else {
            StoryPagerActivity::class.java
        }
        val intent = Intent(activity, clazz)
            .putScope(scope)
            .putExtra("ARG_PLAYBACK_MODE", playbackMode.mode)
            .putExtra(IntentExtras.ARG_OPENED_REASON, openedReason.serializedValue)
        if (analyticsContext != null) {
            intent.putExtra("ARG_ANALYTICS_CONTEXT", HashMap(analyticsContext))
        }
        activity.startActivity(intent)
    }
}
