/*
 * Finishes the host activity when invoked, and the cast throws if the host isn't an Activity.
 */
package com.torsano.ui.pager

import android.app.Activity

internal class FinishActivityLambda(
    private val host: StoryPagerHost
) {
    suspend operator fun invoke(unit: Unit) {
        val activity = host as Activity
        activity.finish()
    }
}
