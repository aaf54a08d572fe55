/*
 * Builds and starts the search screen from any context that wraps an Activity. launchSearch
 * unwraps the context down to its Activity and picks the tablet or phone activity class from that
 * Activity. It then fills one Intent with the origin, the scope, the optional story and clip
 * selections, the analytics map, the theme as JSON and the list style, and starts it. A context
 * with no Activity in its wrapper chain throws instead of starting anything.
 */
package com.torsano.ui.search

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import com.torsano.data.SearchScope
import com.torsano.domain.entities.SearchFrom
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.DurationUtils
import com.torsano.ui.common.utils.IntentExtras.Companion.putScope
import kotlinx.serialization.encodeToString

/**
 * Factory for launching the search screen.
 *
 * Determines whether to launch [SearchActivity] or [SearchActivityTablet]
 * based on the current device and context, and populates the Intent with
 * the required arguments.
 */
object SearchLauncher {
    /**
     * Launches the search module for a specific [scope].
     *
     * @param context Context used to start the activity. Must be associated with an Activity.
     * @param searchFrom indicates what screen the search was launched from.
     * @param scope Identifies the search scope.
     * @param analyticsContext Optional map of additional context to attach to
     *  analytics payloads.
     * @param storyParcel Optional story argument.
     * @param clipParcel Optional clip argument.
     * @param theme Optional uiTheme (will be inherited by child screens)
     * @param inheritedUiStyle Optional uiStyle (will be inherited by child screens).
     */
    fun launchSearch(
        context: Context,
        searchFrom: SearchFrom,
        scope: SearchScope,
        analyticsContext: Map<String, Any?>?,
        storyParcel: StoryPageSelection? = null,
        clipParcel: ClipSearchItem? = null,
        theme: UiTheme? = null,
        inheritedUiStyle: StorytellerListViewStyle = StorytellerListViewStyle.AUTO,
    ) {
        // Traverse context wrapper layers to find the base Activity.
        var baseContext : Context? = context
        // This stays null if the wrapper chain ends at a plain, non-wrapper context before any
        // Activity is found, which leads to the exception below.
        var contextWrappedActivity: Activity? = null
        while (baseContext is ContextWrapper) {
            if (baseContext is Activity) {
                contextWrappedActivity = baseContext
                break
            }
            // Each pass moves one wrapper inward and the loop stops at the first Activity, so an
            // Activity hidden under several wrappers is still found.
            baseContext = baseContext.baseContext
        }
        val activity = contextWrappedActivity

        if (activity != null) {
            // Choose implementation based on tablet vs. phone format.
            val clazz =
                if (DurationUtils.isTablet(activity)) {
                    // The tablet check is made on the unwrapped Activity, not on the context that
                    // was passed in.
                    SearchActivityTablet::class.java
                } else {
                    SearchActivity::class.java
                }

            val intent =
                Intent(context, clazz)
                    .apply { putExtra("ARG_SEARCH_FROM", searchFrom.serializedValue) }
                    .putScope(scope)
                    .apply {
                        // Null story and clip selections are still put, so these keys are present
                        // with null values.
                        putExtra("ARG_STORY_PARCEL", storyParcel)
                        putExtra("ARG_CLIP_PARCEL", clipParcel)
                        // The map is copied into a HashMap so it can travel as a Serializable
                        // extra; a null map leaves the key out entirely.
                        if (analyticsContext != null) {
                            putExtra(
                                "ARG_ANALYTICS_CONTEXT",
                                HashMap(analyticsContext),
                            )
                        }
                        // The theme travels as a JSON string encoded with SearchActivity.json, and
                        // a null theme is stored as a null string.
                        putExtra("ARG_THEME", theme?.let { SearchActivity.json.encodeToString(theme) })
                        putExtra("ARG_UI_STYLE", inheritedUiStyle.value)
                    }
            // The intent is started from the original context, not from the unwrapped Activity.
            context.startActivity(intent)
        } else {
            throw IllegalArgumentException("Context must be an activity")
        }
    }
}
