/*
 * Wraps dismissPlayer as a no-argument function object so it can be passed around and
 * invoked like a callback.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import android.app.Activity

import com.torsano.cliprefactoring.presentation.model.ClipScreenState

internal class FinishActivityAction(
    private val activity: Activity,
    private val presentationModel: ClipScreenState
) : () -> Unit {
    override fun invoke() {
        dismissPlayer(activity, presentationModel)
    }
}
