/*
 * Builds the Intent that starts the story pager with the extras StoryPagerActivity.onCreate reads
 * (scope, playback mode, opened reason, optional analytics context, optional result receiver for
 * pending story actions) and starts it; tablets get StoryPagerActivityTablet. The story data
 * source's open calls it once the scope holds the stories to show.
 */
package com.torsano.ui.pager

import android.app.Activity
import android.content.Intent
import android.os.ResultReceiver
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
        analyticsContext: Map<String, String?>?,
        resultReceiver: ResultReceiver? = null,
    ) {
        // The pager activities are named as the manifest declares them, so opening a story does
        // not tie the data layer to the pager's classes at compile time.
        val className = if (DurationUtils.isTablet(activity)) {
            "com.torsano.ui.pager.StoryPagerActivityTablet"
        } else {
            "com.torsano.ui.pager.StoryPagerActivity"
        }
        val intent = Intent().setClassName(activity, className)
            .putScope(scope)
            .putExtra("ARG_PLAYBACK_MODE", playbackMode.mode)
            .putExtra(IntentExtras.ARG_OPENED_REASON, openedReason.serializedValue)
        if (analyticsContext != null) {
            intent.putExtra("ARG_ANALYTICS_CONTEXT", HashMap(analyticsContext))
        }
        if (resultReceiver != null) {
            intent.putExtra(IntentExtras.ARG_RESULT_RECEIVER, resultReceiver)
        }
        activity.startActivity(intent)
    }
}
