/*
 * Handles a back press on the clip list. A top-level route lets the embedded listener handle it
 * first. A category route pops the back stack instead. In both cases the close is tracked and the
 * activity finished when nothing handled the press.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import android.app.Activity

import androidx.navigation.NavHostController

import com.torsano.cliprefactoring.presentation.model.ClipScreenState
import com.torsano.ui.common.orFalse
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState

internal class BackPressAction(
    private val route: ClipListRoute,
    private val embeddedState: StorytellerEmbeddedClipsState?,
    private val activity: Activity,
    private val presentationModel: ClipScreenState,
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        // A null categoryId marks the top-level list, which has no entry of its own to pop back
        // to.
        if (route.categoryId == null) {
            if (!embeddedState?.listener?.onTopLevelBackPressed().orFalse()) {
                activity.trackClipClosedAndFinish(presentationModel)
            }
        } else if (!navController.popBackStack()) {
            // A false result from popBackStack means nothing was popped, so the screen closes
            // instead.
            activity.trackClipClosedAndFinish(presentationModel)
        }
    }
}
